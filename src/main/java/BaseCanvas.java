/*
 * Base for the full-screen canvases, holding the fixed screen and world sizes, fonts, movement
 * tuning tables and static drawing helpers that any screen can call with its Graphics.
 * clipToScreen resets the clip to the 176×208 screen, and the helpers and screens call it before
 * drawing. drawButtonIcons reads button images from ImageBank, so loadButtons must have run for
 * any icon to appear.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas extends FullCanvas {
    
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 208;
    
    public static void clipToScreen(Graphics g) {
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }
    
    public static final int ROW_HEIGHT = 60;
    public static final int PADDING = 8;
    public static final int MARGIN = 8;
    public static final int BUTTON_SIZE = 32;
    
    /**
     * Fakes an outline by drawing the text in black one pixel up, down, right and left, then in
     * the given color on top. Null or empty text draws nothing, and the Graphics color is left set
     * to the given color.
     */
    public static void drawOutlinedString(Graphics g, String string, int x, int y, int anchor, int color) {
        
        if (string == null || string.length() <= 0) { return; }
        
        g.setColor(0x000000);
        g.drawString(string, x, y - 1, anchor);
        g.drawString(string, x, y + 1, anchor);
        g.drawString(string, x + 1, y, anchor);
        g.drawString(string, x - 1, y, anchor);
        g.setColor(color);
        g.drawString(string, x, y, anchor);
        
    }
    
    /**
     * Draws soft-key icons in the bottom corners, the left one anchored bottom-left and the right
     * one bottom-right. An index outside 0 to length-1, such as -1, skips that side.
     */
    public static void drawButtonIcons(Graphics g, int leftIndex, int rightIndex) {
        
        clipToScreen(g);
        
        ImageBank imageBank = ImageBank.getInstance();
        
        if (leftIndex >= 0 && leftIndex < imageBank.buttonImages.length) {
            g.drawImage(imageBank.buttonImages[leftIndex], 0, SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
        }
        
        if (rightIndex >= 0 && rightIndex < imageBank.buttonImages.length) {
            g.drawImage(imageBank.buttonImages[rightIndex], SCREEN_WIDTH, SCREEN_HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
        }
        
    }
    
    /**
     * Sprite.update multiplies a coasting velocity by this over 256 each tick, so about a tenth of
     * the speed is lost per tick.
     */
    public static final int FRICTION = 230;
    
    /**
     * Sprite.update caps the sum of the absolute velocities at the max speed, in 1/256 pixel per
     * tick.
     */
    public static final int[] WALKER_MAX_SPEEDS = { 2400, 3000, 2400, 2400 };
    public static final int[] WALKER_ACCELERATIONS = { 500, 500, 500, 500 };
    
    /**
     * Three rows of four entries. Each row's values are lower than those of the row above, and
     * within a row the second entry is double the others.
     */
    public static final int[][] COW_MAX_SPEEDS = { { 1000, 2000, 1000, 1000 }, { 700, 1400, 700, 700 }, { 500, 1000, 500, 500 } };
    public static final int[][] COW_ACCELERATIONS = { { 180, 360, 180, 180 }, { 120, 240, 120, 120 }, { 60, 120, 60, 60 } };
    
    public static final int[] FLASHER_MAX_SPEEDS = { 1400, 2600, 1400, 1400 };
    public static final int[] FLASHER_ACCELERATIONS = { 220, 400, 220, 220 };
    
    public static final int CELL_SIZE = 16;
    
    public static final int MENU_TOP = 50;
    
    public static final Font SMALL_BOLD_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font SMALL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * 4 is the value of Graphics.LEFT.
     */
    public static final int TEXT_ALIGN = 4;
    /**
     * Small font height plus two pixels of space between lines.
     */
    public static final int LINE_HEIGHT = SMALL_FONT.getHeight() + 2;
    
    public static final Font LARGE_BOLD_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    
    public static final Font PROPORTIONAL_BOLD_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final int VERTICAL_GAP = 10;
    
    public static final Font PROPORTIONAL_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    // world size in 1/256 pixel units: three screens in each direction
    public static final int WORLD_WIDTH = 135168;
    public static final int WORLD_HEIGHT = 159744;
    
}
