/*
 * Checks start-up and platform detection. After start the display shows MainCanvas on the main
 * menu. A fresh copy of MainCanvas, initialised with microedition.platform unset, must load and
 * report isNokia3650 as false.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest extends MidletTest {

    @Test
    public void splashHandsOverToTheMainMenu() {
        assertSame(MainCanvas.getInstance(), Display.getDisplay(Main.getInstance()).getCurrent());
        assertSame(MenuScreen.getInstance(), screen());
    }

    /** MainCanvas loaded afresh, as on a device that names no platform. */
    @Test
    public void theCanvasLoadsWhereNoPlatformIsNamed() throws Exception {
        URL classes = MainCanvas.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[] { classes }, MainCanvas.class.getClassLoader()) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only MainCanvas is defined by this loader; every other class comes from the
                // parent, so the copy's static initialiser runs again against the same game
                // classes.
                return name.equals("MainCanvas") ? findClass(name) : super.loadClass(name, resolve);
            }
        };
        String platform = System.getProperty("microedition.platform");
        // The property is cleared so the fresh initialiser sees no platform, and the finally block
        // puts it back for later tests in this JVM.
        System.clearProperty("microedition.platform");
        try {
            Class canvas = Class.forName("MainCanvas", true, loader);
            assertFalse(canvas.getField("isNokia3650").getBoolean(null));
        } finally {
            System.setProperty("microedition.platform", platform);
        }
    }
}
