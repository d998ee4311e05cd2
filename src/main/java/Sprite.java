/*
 * A moving object in a wrapping world whose coordinates are in 1/256-pixel units, with a strip of
 * frames for animation. update moves by velocity, applies thrust or friction and a speed cap, then
 * wraps the position into the world. draw maps the world position to the screen relative to a
 * camera at the screen centre, marks off-screen sprites invisible and draws one frame through a
 * clip rectangle. frameIndices and maxSpeed start as null and zero here, so they must be set
 * before draw and update are used.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    
    /**
     * Frame numbers into the image strip; frameIndex selects the current one.
     */
    protected int[] frameIndices = null;
    protected int frameIndex = 0;
    
    /**
     * Set by the last draw call: true when the sprite was within the screen bounds.
     */
    private boolean visible = false;
    
    private int width = 0;
    private int height = 0;
    
    protected int maxSpeed = 0;
    protected int acceleration = 0;
    
    public int x = 0;
    public int y = 0;
    
    public int velocityX = 0;
    public int velocityY = 0;
    public int accelerationX = 0;
    public int accelerationY = 0;
    
    protected long ticks = 0;
    
    public Sprite(int width, int height) {
        
        this.width = width;
        this.height = height;
        
        // Starts at a random place in the world, in world units.
        x = Math.abs(GameScreen.random.nextInt()) % BaseCanvas.WORLD_WIDTH;
        y = Math.abs(GameScreen.random.nextInt()) % BaseCanvas.WORLD_HEIGHT;
               
    }
    
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Steps to the next frame and returns true. At the end it wraps to 0 if cycle is set, or else
     * stays on the last frame and returns false. With no frames it returns false.
     */
    public boolean advanceFrame(boolean cycle) {
        
        if (frameIndices != null && frameIndices.length > 0) {
            
            frameIndex++;
            if (frameIndex >= frameIndices.length) {
                if (!cycle) {
                    frameIndex--;
                    return false;
                } else {
                    frameIndex = 0;
                }
            }
            
            return true;
        }
        
        return false;
    }
    
    // Point is in world units; an eighth of the sprite size is trimmed from each side.
    public boolean isInside(int x, int y) {
        
        // Width and height in world units. The margin is 32/256, an eighth, of each. For a
        // 16-pixel sprite ww is 4096, so a point counts if it lies at most 1536 (2048 minus 512)
        // left of the centre or less than 1536 right of it.
        int ww = this.width << 8;
        int hh = this.height << 8;
        
        int marginX = ww * 32 >> 8;
        int marginY = hh * 32 >> 8;
        
        return x >= this.x - (ww >> 1) + marginX && x < this.x + (ww >> 1) - marginX &&
            y >= this.y - (hh >> 1) + marginY && y < this.y + (hh >> 1) - marginY;
        
    }
        
    public void update() {
        
        // Position moves by the old velocity before velocity changes, so new thrust shows up one
        // tick later.
        x += velocityX;
        y += velocityY;
        
        if (accelerationX != 0) {
            velocityX += accelerationX;
        } else {
            // With no thrust, velocity decays by a factor of 230/256 each tick, rounded towards
            // zero so that it comes to rest either way. For example, 1000 becomes 898.
            velocityX = (velocityX * BaseCanvas.FRICTION) / 256;
        }
        
        if (accelerationY != 0) {
            velocityY += accelerationY;
        } else {
            velocityY = (velocityY * BaseCanvas.FRICTION) / 256;
        }
        
        // The cap uses the sum of absolute velocities. velocityX 3000 and velocityY 1000 against
        // maxSpeed 2400 give speed 4000, and they scale to 1800 and 600.
        int speed = Math.abs(velocityX) + Math.abs(velocityY);
        
        if (speed >= maxSpeed) {
            velocityX = velocityX * maxSpeed / speed;
            velocityY = velocityY * maxSpeed / speed;
        }
        
        // Wraps back into 0 to WORLD_WIDTH-1 and 0 to WORLD_HEIGHT-1. Loops rather than a single
        // step, so a jump of several world sizes still ends in range.
        while (x < 0) {
            x += BaseCanvas.WORLD_WIDTH;
        }
        while (x >= BaseCanvas.WORLD_WIDTH) {
            x -= BaseCanvas.WORLD_WIDTH;
        }
        while (y < 0) {
            y += BaseCanvas.WORLD_HEIGHT;
        }
        while (y >= BaseCanvas.WORLD_HEIGHT) {
            y -= BaseCanvas.WORLD_HEIGHT;
        }
        
        // Counts update calls.
        ticks++;
        
    }
        
    public void draw(Graphics g, Image image, int cameraX, int cameraY) {
        
        // Half the screen in world units: 176 << 7 = 22528, which is 88 pixels times 256.
        int halfWidth = BaseCanvas.SCREEN_WIDTH << 7;
        int halfHeight = BaseCanvas.SCREEN_HEIGHT << 7;
        
        // Near a world edge, the sprite's x or y is moved by one world size so it sits next to the
        // camera across the seam. This changes the stored position, which update later wraps back.
        if (cameraX < halfWidth && x >= BaseCanvas.WORLD_WIDTH - halfWidth) {
            x -= BaseCanvas.WORLD_WIDTH;
        }
        if (cameraX >= BaseCanvas.WORLD_WIDTH - halfWidth && x < halfWidth) {
            x += BaseCanvas.WORLD_WIDTH;
        }
        if (cameraY < halfHeight && y >= BaseCanvas.WORLD_HEIGHT - halfHeight) {
            y -= BaseCanvas.WORLD_HEIGHT;
        }
        if (cameraY >= BaseCanvas.WORLD_HEIGHT - halfHeight && y < halfHeight) {
            y += BaseCanvas.WORLD_HEIGHT;
        }
        
        // Screen position of the sprite centre, with the camera at the screen centre. Shifting
        // right by 8 turns world units into pixels.
        cameraX = (halfWidth + (x - cameraX)) >> 8;
        cameraY = (halfHeight + (y - cameraY)) >> 8;
        
        // Culled when the centre lies more than half the sprite outside the screen.
        if (cameraX < -(width >> 1) || cameraX >= BaseCanvas.SCREEN_WIDTH + (width >> 1) ||
            cameraY < -(height >> 1) || cameraY >= BaseCanvas.SCREEN_HEIGHT + (height >> 1)) {
            
            visible = false;
            return;
        }
        
        visible = true;
        
        int frame = frameIndices[frameIndex];
        
        int ix = cameraX - (width >> 1);
        int iy = cameraY - (height >> 1);
        
        // Frames are laid left to right in rows as wide as the image. With width 16, a
        // 64-pixel-wide image and frame 5, fx = 80 % 64 = 16 and fy = (80 / 64) × height = height.
        int fx = frame * width % image.getWidth();
        int fy = frame * width / image.getWidth() * height;
        
        int clipX = ix, clipY = iy, clipW = width, clipH = height;
        
        // Only the left and top are trimmed, so the clip never starts off screen.
        if (clipX < 0) {
            clipW = width + clipX;
            clipX = 0;
        }
        if (clipY < 0) {
            clipH = height + clipY;
            clipY = 0;
        }
        
        if (clipW > 0 && clipH > 0) {
            
            g.setClip(clipX, clipY, clipW, clipH);
            
            g.drawImage(image, ix - fx, iy - fy, Graphics.LEFT | Graphics.TOP);
            
        }
        
        // Restores the full-screen clip for whatever is drawn next.
        BaseCanvas.clipToScreen(g);
        
    }
    
}
