import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest extends MidletTest {

    @Test
    public void splashHandsOverToTheMainMenu() {
        assertSame(MainCanvas.getInstance(), Display.getDisplay(Main.getInstance()).getCurrent());
        assertSame(MenuScreen.getInstance(), screen());
    }
}
