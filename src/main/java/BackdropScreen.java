/*
 * Paints the menu backdrop and can drive a fixed-rate loop. onEnter sets the running flag that
 * run() polls, and onLeave clears it, so run() calls refresh about every 100 ms until the screen
 * is left. onShow and onHide are empty hooks that onEnter and onLeave call as their last step, for
 * subclasses to override.
 */
import javax.microedition.lcdui.Graphics;

public class BackdropScreen extends Playfield implements Runnable {
    
    protected static final int SCREEN_WIDTH = BaseCanvas.SCREEN_WIDTH;
    protected static final int SCREEN_HEIGHT = BaseCanvas.SCREEN_HEIGHT;
    
    protected static final int COLOR_PINK = 0xFFA0A0;
    protected static final int COLOR_WHITE = 0xFFFFFF;
    
    /**
     * Volatile because run() reads it on its own thread while onEnter and onLeave write it from
     * the caller's thread.
     */
    private volatile boolean running = false;

    public void onEnter() {
        running = true;
        onShow();
    }
    
    public void onLeave() {
        running = false;
        onHide();
    }
    
    public void onShow() {
        
    }
    
    public void onHide() {
        
    }
    
    public void paint(Graphics g) {
        
        ImageBank imageBank = ImageBank.getInstance();
        
        // Resets the clip to the full screen first, so a clip left by earlier drawing cannot cut
        // off the backdrop.
        BaseCanvas.clipToScreen(g);
        if (imageBank.menuBackImage != null) {
            g.drawImage(imageBank.menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        
    }
    
    public final void run() {
        
        ImageBank.getInstance();
        
        long tickStartTime = 0;
        long tickDelta = 0;
        
        // The loop keeps going while the screen is entered, and ends once it is left.
        while (running) {
            
            tickStartTime = System.currentTimeMillis();
            
            refresh();
            
            tickDelta = System.currentTimeMillis() - tickStartTime;
            
            // Turns elapsed time into what is left of a 100 ms tick. If refresh took 30 ms, the
            // thread sleeps 70; if it took 100 ms or more, it does not sleep and the next tick
            // starts at once.
            tickDelta = 100 - tickDelta;
            
            if (tickDelta > 0) {
                
                try {
                    // An interrupted sleep is ignored, and the loop just checks running again.
                    Thread.sleep(tickDelta);
                } catch (Exception e) {
                    
                }
                
            }
            
        }
        
    }
    
}
