/*
 * Swaps the sound manager's players for proxies that record each call, then checks playback
 * priority. While sound 0 is marked playing, a click and a warning cause no calls. A random cluck
 * stops sound 0 and plays 3 or 4 with prefetch, start and getDuration, in that order, after which
 * playing turns false. The real players and the playing flag are restored afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundManagerTest extends MidletTest {

    /**
     * The cluck plays while the test waits, so calls can come from another thread, and the list is
     * synchronized.
     */
    private final List calls = Collections.synchronizedList(new Vector());

    /** A player of the test's own that records the calls made on it, as "sound:method". */
    private Player recorder(final int sound) {
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(sound + ":" + method.getName());
                        // A proxy returning null for a method that returns a primitive long
                        // throws, so getDuration and other long methods get 0.
                        return method.getReturnType() == long.class ? (Object) Long.valueOf(0) : null;
                    }
                });
    }

    @Test
    public void onlyAHigherPriorityInterruptsThePlayingSound() {
        SoundManager sound = SoundManager.getInstance();
        Object players = get(sound, "players");
        Player[] recorders = new Player[10];
        for (int i = 0; i < recorders.length; i++) {
            recorders[i] = recorder(i);
        }
        set(sound, "players", recorders);
        sound.enabled = true;
        try {
            set(sound, "currentSound", Integer.valueOf(0));
            set(sound, "playing", Boolean.TRUE);
            sound.playClick();
            sound.playWarning();
            sleep(200);
            // Both sounds lose to the one playing, so no player was touched.
            assertEquals("[]", calls.toString());

            sound.playRandomCluck();
            boolean done = waitUntil(new Check() {
                public boolean ok() {
                    return get(SoundManager.getInstance(), "playing") == Boolean.FALSE;
                }
            }, 2000);
            assertTrue(done);
            int cluck = ((Integer) get(sound, "currentSound")).intValue();
            // The cluck is picked at random, so either 3 or 4 is accepted, and the expected calls
            // use whichever it was.
            assertTrue(cluck == 3 || cluck == 4);
            assertEquals("[0:stop, " + cluck + ":prefetch, " + cluck + ":start, " + cluck + ":getDuration]",
                    calls.toString());
        } finally {
            set(sound, "playing", Boolean.FALSE);
            set(sound, "players", players);
        }
    }
}
