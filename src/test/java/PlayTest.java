/*
 * Plays real rounds through reflection. pausedRound starts a mode, pauses it, stills the walker
 * and moves every cow and flasher half a world away. A test then puts chosen sprites under the
 * walker and resumes, to check scores, hit counters, respawning per mode and the end of a round.
 * The game and walker fields are set again by each round a test starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends MidletTest {

    private GameScreen game;
    private Walker walker;

    private int phase() {
        return ((Integer) get(game, "phase")).intValue();
    }

    private int score() {
        return ((Integer) get(game, "score")).intValue();
    }

    private Cow[][] cows() {
        return (Cow[][]) get(game, "cows");
    }

    private Flasher[] flashers() {
        return (Flasher[]) get(game, "flashers");
    }

    /**
     * Counts non-null cows across the kinds in order, skipping null rows and empty slots; n is
     * decremented only for a cow that is there. For kinds [[a, null], [b]] and n = 1, a takes n to
     * 0, the null slot is skipped, and b is returned. Null means fewer than n + 1 cows.
     */
    private Cow cow(int n) {
        for (Cow[] kind : cows()) {
            for (int j = 0; kind != null && j < kind.length; j++) {
                if (kind[j] != null && n-- == 0) {
                    return kind[j];
                }
            }
        }
        return null;
    }

    /** A running round of the mode, paused, with the walker still and every sprite far away. */
    private void pausedRound(int mode) {
        game = startMode(mode);
        walker = (Walker) get(game, "player");
        // '5' starts the round and the left soft key pauses it, so sprites are placed while the
        // round is paused.
        press('5');
        press(-6);
        sleep(100);
        still(walker);
        // cow(n) is searched afresh each time, and the loop stops at the first index with no cow.
        for (int n = 0; cows() != null && cow(n) != null; n++) {
            away(cow(n));
        }
        for (int k = 0; flashers() != null && k < flashers().length; k++) {
            away(flashers()[k]);
        }
    }

    private void away(Sprite sprite) {
        // Positions wrap round the world, so half its width and height away is the farthest a
        // sprite can be from the walker.
        sprite.setPosition(walker.x + BaseCanvas.WORLD_WIDTH / 2, walker.y + BaseCanvas.WORLD_HEIGHT / 2);
    }

    private static void still(Sprite sprite) {
        sprite.velocityX = sprite.velocityY = sprite.accelerationX = sprite.accelerationY = 0;
    }

    private void underWalker(Sprite sprite) {
        sprite.setPosition(walker.x, walker.y);
        still(sprite);
    }

    /** Resumes the paused round and acts at once. */
    private void resumeAndAct() {
        // The left soft key resumes and '5' acts. The test then waits up to a second for
        // walker.isRunning() to turn false and gives the round 100 ms to score the hit.
        press(-6);
        press('5');
        waitUntil(new Check() {
            public boolean ok() {
                return !walker.isRunning();
            }
        }, 1000);
        sleep(100);
    }

    @Test
    public void moveKeyStartsTheRoundAndTippingARisingCowScores() {
        game = startMode(0);
        walker = (Walker) get(game, "player");
        assertEquals(0, phase());
        int x = walker.x;
        MainCanvas.getInstance().keyPressed(-4);
        assertEquals(2, phase());
        sleep(500);
        MainCanvas.getInstance().keyReleased(-4);
        assertTrue(walker.x != x);
        press(-6);
        sleep(200);
        int scrollX = ((Integer) get(game, "scrollX")).intValue();
        // scrollX is kept within the background image's width, counted in 1/256 steps by the shift
        // by 8.
        assertTrue(scrollX >= 0 && scrollX < ImageBank.getInstance().backImage.getWidth() << 8);

        pausedRound(0);
        Cow cow = cow(0);
        underWalker(cow);
        resumeAndAct();
        // Tipping one cow adds exactly its points, counts one cow down and stops it rising.
        assertEquals(cow.getPoints(), score());
        assertEquals(1, get(game, "cowsDown"));
        assertFalse(cow.isRising());
    }

    @Test
    public void leftSoftPausesAndPauseMenuContinues() {
        game = startMode(0);
        press('5');
        press(-6);
        assertEquals(1, phase());
        press(-6);
        assertEquals(2, phase());
        press(-7);
        assertSame(MenuScreen.getInstance(), screen());
        // The pause menu has six items, against the compact menu's five.
        assertEquals(6, ((int[]) get(MenuScreen.getInstance(), "menuItems")).length);
        // The round's thread must end while the menu is shown, yet its first row still returns to
        // the same game object.
        awaitRoundThreads(0);
        press(-5);
        assertSame(game, screen());
    }

    @Test
    public void furtherHitsInOneTickGiveFiftyAndFlasherPointsAdd() {
        pausedRound(0);
        underWalker(cow(0));
        underWalker(cow(1));
        Flasher flasher = flashers()[0];
        underWalker(flasher);
        set(flasher, "state", Integer.valueOf(1));
        set(flasher, "frameIndices", get(Flasher.class, "ACTIVE_FRAMES"));
        set(flasher, "frameIndex", Integer.valueOf(0));
        // Two cows and an active flasher sit under the walker in one tick, and the score must
        // total 150, written as 50 + 100.
        resumeAndAct();
        assertEquals(50 + 100, score());
        assertEquals(2, get(game, "cowsDown"));
        assertEquals(1, get(game, "flashersDown"));
    }

    @Test
    public void aMissCostsAPointInDontMissButNeverBelowZero() {
        // In mode 2 acting with nothing underneath takes a point, from 1 to 0. A second miss, 600
        // ms later, leaves 0, and the same miss in mode 0 costs nothing.
        pausedRound(2);
        set(game, "score", Integer.valueOf(1));
        resumeAndAct();
        assertEquals(0, score());
        sleep(600);
        press(-6);
        resumeAndAct();
        assertEquals(0, score());

        pausedRound(0);
        set(game, "score", Integer.valueOf(1));
        resumeAndAct();
        assertEquals(1, score());
    }

    @Test
    public void finishedSpritesRespawnOrAreGonePerMode() {
        pausedRound(0);
        Cow cow = cow(0);
        Flasher flasher = flashers()[0];
        set(cow, "phase", Integer.valueOf(3));
        set(flasher, "state", Integer.valueOf(3));
        press(-6);
        sleep(200);
        // In mode 0 a finished cow (phase 3) is replaced by a new cow of the same kind, while a
        // finished flasher is not replaced and the array becomes null.
        assertNotSame(cow, cow(0));
        assertEquals(cow.getKind(), cow(0).getKind());
        assertNull(flashers());

        pausedRound(3);
        flasher = flashers()[0];
        set(flasher, "state", Integer.valueOf(3));
        press(-6);
        sleep(200);
        // In mode 3 a finished flasher is replaced by a new one.
        assertNotNull(flashers()[0]);
        assertNotSame(flasher, flashers()[0]);

        pausedRound(2);
        int left = 0;
        for (int n = 0; cow(n) != null; n++) {
            set(cow(n), "phase", Integer.valueOf(3));
            left++;
        }
        // Mode 2 holds 20 cows; once all are finished and no flashers remain, the cows array
        // becomes null and the round reaches phase 4.
        assertEquals(20, left);
        set(game, "flashers", null);
        press(-6);
        sleep(200);
        assertNull(cows());
        assertEquals(4, phase());
    }
}
