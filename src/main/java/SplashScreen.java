/*
 * Start-up canvas that shows a logo and then an intro image while a second thread builds the
 * game's singletons and loads the image sets. One thread drives the visuals: the logo for 2 s, the
 * intro for 2 s, then both flags set true. The other thread sets loaded when it is done. paint
 * switches MainCanvas to the menu once loaded is true and the two flags are equal, so the
 * hand-over waits for whichever thread ends last, and that thread's final repaint triggers it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends BaseCanvas {
    
    boolean logoVisible = false;
    boolean introVisible = false;
    boolean loaded = false;
    
    private Image logoImage = null;
    private Image introImage = null;
    
    public static SplashScreen create() {
        return new SplashScreen();
    }
    
    private SplashScreen() {
        
        try {
            logoImage = Image.createImage("/images/logo.png");
        } catch (Exception e) {
            logoImage = null;
        }
        
        try {
            introImage = Image.createImage("/images/intro.png");
        } catch (Exception e) {
            introImage = null;
        }
        
        logoVisible = true;
        
        new Thread() {
            public void run() {
                
                logoVisible = true;
                introVisible = false;
                repaint();
                
                try {
                    Thread.sleep(2000L);
                } catch (Exception e) {
                    
                }
                
                logoVisible = false;
                introVisible = true;
                repaint();
                
                try {
                    Thread.sleep(2000L);
                } catch (Exception e) {
                    
                }
                
                logoVisible = true;
                introVisible = true;
                repaint();
                
            }
        }.start();
        
        new Thread() {
            public void run() {
                
                loaded = false;
                
                ImageBank.getInstance();
                SoundManager.getInstance();
            
                SoundManager.getInstance().playSequence();
                
                MenuScreen.getInstance();
                LevelMenu.getInstance();
                ResultScreen.getInstance();
                AboutScreen.getInstance();
                
                GameScreen.getInstance();
                
                // The three image sets load last, after every screen singleton exists.
                ImageBank.getInstance().loadButtons();
                ImageBank.getInstance().loadMenuImages();
                ImageBank.getInstance().loadHudImages();
                
                loaded = true;
                repaint();
                
            }
        }.start();
        
    }

    public void paint(Graphics g) {
        
        if (loaded && (!logoVisible && !introVisible || logoVisible && introVisible)) {
            
            // Drops the splash image references before handing over to the menu.
            logoImage = null;
            introImage = null;
            
            MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
            
            Main.getInstance().showScreen();
            
            return;
        }
        
        // Logo alone draws the logo. Every other state, including both flags true before loading
        // ends, draws the intro.
        if (logoVisible && !introVisible) {
            g.drawImage(logoImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        
    }
    
}
