import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The main MIDlet class. Extends from the abstract class MIDlet and implements the required
 * methods that need to be overridden.
 * <p>
 * The Main MIDlet is responsible for creating the splash screen and showing the main game canvas.
 * On exit the display is cleared.
 */
public class Main extends MIDlet
{
    private static Main       instance = null;
    private static Display    display  = null;


    /**
     * Returns a reference to the instance of this MIDlet.
     * @return  a reference to a MIDlet
     * @see Main
     */
    public static Main getInstance()
    {
        return Main.instance;
    }


    /**
     * Creates and initializes a new MIDlet.
     * @see Main
     */
    public Main()
    {
        super();
        // getInstance returns null until this constructor has run.
        Main.instance = this;
        Main.display = Display.getDisplay(this);
        // The splash screen is shown as soon as the MIDlet is constructed, before startApp is
        // called.
        Main.display.setCurrent(SplashScreen.create());
    }


    /**
     * Shows the main game screen (MainCanvas)
     */
    public void showScreen()
    {
        // MainCanvas replaces the splash screen; it is the one Displayable used for every later
        // game screen.
        Main.display.setCurrent(MainCanvas.getInstance());
    }


    /**
     * Pauses a MIDlet that was started previously. At this point no action is taken.
     * @see MIDlet#pauseApp
     */
    protected void pauseApp()
    {
        ;
    }


    /**
     * Called when the MIDlet is exiting. Clears the screen by setting the current Displayable to null.
     * @see MIDlet#destroyApp
     */
    protected void destroyApp(boolean unconditional)
    {
        // The MIDlet does not call notifyDestroyed here.
        Main.display.setCurrent(null);
    }


    /**
     * Starts the MIDlet. At this point no action is taken.
     * @see MIDlet#startApp
     */
    protected void startApp()
    {
        ;
    }
}
