/*
 * Checks that selection in the level menu wraps both ways over four modes, that selecting the
 * third row starts a round whose level is 2, and that the right soft key leads back to the main
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LevelMenuTest extends MidletTest {

    @Test
    public void wrapsStartsTheChosenModeAndGoesBack() {
        press(-5);
        assertSame(LevelMenu.getInstance(), screen());
        set(LevelMenu.getInstance(), "selected", Integer.valueOf(0));
        press(-1);
        // From row 0, up wraps to row 3 and down wraps back to 0.
        assertEquals(3, get(LevelMenu.getInstance(), "selected"));
        press(-2);
        assertEquals(0, get(LevelMenu.getInstance(), "selected"));
        press(-2);
        press(-2);
        press(-5);
        assertSame(GameScreen.getInstance(), screen());
        assertEquals(2, GameScreen.getInstance().getLevel());

        toMenu();
        press(-5);
        press(-7);
        assertSame(MenuScreen.getInstance(), screen());
    }
}
