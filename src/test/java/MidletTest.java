import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Before;

/**
 * Starts the real Main MIDlet once per JVM in MicroEmulator, with no display, and drives it with
 * key codes the way a player's keys reach it.
 */
public abstract class MidletTest {

    static {
        // Nokia3650Test's JVM passes test.platform; other JVMs use this default.
        final String platform = System.getProperty("test.platform", "MicroEmulator-2.0");
        System.setProperty("microedition.platform", platform);
        // Headless.main runs on a thread of its own so this static block can go on to wait. The
        // 176 by 208 device is the screen size the tests assume.
        new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] { "--appclassloader", "system",
                        "--resizableDevice", "176", "208", "Main" });
            }
        }.start();
        // The MIDlet's display is only asked for once the MIDlet has been built and got it itself.
        waitUntil(new Check() {
            public boolean ok() {
                return Main.getInstance() != null;
            }
        }, 10000);
        // MicroEmulator names itself the platform as it starts; MainCanvas reads it later, at the
        // splash's hand-over.
        System.setProperty("microedition.platform", platform);
        sleep(1000);
        waitUntil(new Check() {
            public boolean ok() {
                return Display.getDisplay(Main.getInstance()).getCurrent() instanceof MainCanvas;
            }
        }, 20000);
    }

    /**
     * Every test starts on the compact main menu, first row selected; a running game stops, and
     * its thread has ended before the next round can start.
     */
    @Before
    public void toMenu() {
        // The compact menu has five rows; the pause menu seen in PlayTest has six.
        MenuScreen.getInstance().useCompactMenu();
        set(MenuScreen.getInstance(), "selectedIndex", Integer.valueOf(0));
        MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
        // No GameScreen.run thread from the last test may still be running.
        awaitRoundThreads(0);
    }

    /** From the main menu through the level menu into a round of the given mode, still waiting. */
    GameScreen startMode(int mode) {
        toMenu();
        press(-5);
        set(LevelMenu.getInstance(), "selected", Integer.valueOf(0));
        // Level menu rows follow the mode numbers: each down press moves one mode further.
        for (int i = 0; i < mode; i++) {
            press(-2);
        }
        press(-5);
        return GameScreen.getInstance();
    }

    interface Check {
        boolean ok();
    }

    /**
     * Polls every 20 ms and returns false on timeout rather than throwing, so callers assert the
     * result.
     */
    static boolean waitUntil(Check check, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
        return true;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Waits until that many threads run a round's loop, GameScreen.run. */
    static void awaitRoundThreads(final int count) {
        // The timeout result is ignored here: after 5 s the caller goes on regardless.
        waitUntil(new Check() {
            public boolean ok() {
                int running = 0;
                // Counts GameScreen.run frames over all live threads' stacks.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().equals("GameScreen") && frame.getMethodName().equals("run")) {
                            running++;
                        }
                    }
                }
                return running == count;
            }
        }, 5000);
    }

    /**
     * Press and release at once; holding a key needs keyPressed and keyReleased called apart.
     */
    static void press(int code) {
        MainCanvas.getInstance().keyPressed(code);
        MainCanvas.getInstance().keyReleased(code);
    }

    static void deleteStore(String name) {
        try {
            // Throws when the store does not exist; ignored, so a test can always start with no
            // table.
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // not there yet
        }
    }

    static Playfield screen() {
        return (Playfield) get(MainCanvas.getInstance(), "currentScreen");
    }

    static Object get(Object target, String name) {
        try {
            Field field = findField(target, name);
            // A Class target means a static field, read with a null instance.
            return field.get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            findField(target, name).set(target instanceof Class ? null : target, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field findField(Object target, String name) throws NoSuchFieldException {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        // Walks up the superclasses so inherited private fields are found too; setAccessible lifts
        // private.
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
