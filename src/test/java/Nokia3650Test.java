/*
 * Runs on the Nokia3650 key layout and checks that number keys steer the walker: 0 is up, 8 down,
 * 2 left and 9 right. The first key also starts the round, releasing a key clears that axis's
 * acceleration, and # acts, leaving the walker in a nonzero state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Runs in a JVM of its own, with microedition.platform set to Nokia3650. */
public class Nokia3650Test extends MidletTest {

    @Test
    public void zeroTwoEightNineMoveAndHashActs() {
        assertTrue(MainCanvas.isNokia3650);
        GameScreen game = startMode(0);
        Walker walker = (Walker) get(game, "player");
        // The expected acceleration is the first entry of WALKER_ACCELERATIONS, the round being
        // mode 0.
        int step = BaseCanvas.WALKER_ACCELERATIONS[0];
        MainCanvas canvas = MainCanvas.getInstance();

        // The first move key both starts the round, moving phase from 0 to 2, and thrusts.
        canvas.keyPressed('0');
        assertEquals(2, get(game, "phase"));
        assertEquals(-step, walker.accelerationY);
        canvas.keyReleased('0');
        assertEquals(0, walker.accelerationY);
        canvas.keyPressed('2');
        assertEquals(-step, walker.accelerationX);
        canvas.keyReleased('2');
        canvas.keyPressed('8');
        assertEquals(step, walker.accelerationY);
        canvas.keyReleased('8');
        canvas.keyPressed('9');
        assertEquals(step, walker.accelerationX);
        canvas.keyReleased('9');
        assertEquals(0, walker.accelerationX);

        press('#');
        assertTrue(((Integer) get(walker, "state")).intValue() != 0);
    }
}
