import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Runs in a JVM of its own: after it the MIDlet is gone. */
public class ExitTest extends MidletTest {

    @Test
    public void exitItemEndsTheMidlet() {
        // Up from the first row wraps to the last item, which select then runs.
        press(-1);
        press(-5);
        assertTrue(waitUntil(new Check() {
            public boolean ok() {
                // The context is null once the MIDlet has been destroyed.
                return MIDletBridge.getMIDletContext(Main.getInstance()) == null;
            }
        }, 5000));
    }
}
