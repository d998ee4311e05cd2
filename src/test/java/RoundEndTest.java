/*
 * Follows a round to its end. Once the clock runs out the results screen appears: it asks for a
 * name when the score makes the table, and otherwise shows it as "Last game" in row 6. It then
 * checks multi-tap name entry with clearing, the name stored as UTF in the store's first record,
 * and the table shown again from the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RoundEndTest extends MidletTest {

    private final ResultScreen results = ResultScreen.getInstance();

    private static boolean resultsShown(long millis) {
        return waitUntil(new Check() {
            public boolean ok() {
                return screen() == ResultScreen.getInstance();
            }
        }, millis);
    }

    /** Starts a round of the mode and lets its clock run out at once. */
    private void endRound(int mode) {
        GameScreen game = startMode(mode);
        press('5');
        set(game, "secondsElapsed", Integer.valueOf(60));
        assertTrue(resultsShown(10000));
    }

    @Test
    public void afterSixtySecondsAScoreThatMakesTheTableAsksForANameAndOneThatDoesNotIsTheLastGame() {
        deleteStore("hs1");
        startMode(1);
        press('5');
        // Real time: after 55 seconds the game still shows, and the results must follow within 15
        // more.
        sleep(55000);
        assertSame(GameScreen.getInstance(), screen());
        assertTrue(resultsShown(15000));
        assertEquals(1, results.state);
        assertEquals(0, get(results, "selectedRow"));

        toMenu();
        results.selectStore(1);
        // Six scores of 100 saved to hs1 mean the zero score of a round left idle misses the
        // table.
        for (int i = 0; i < 6; i++) {
            results.addScore(100);
        }
        results.saveScores();
        endRound(1);
        assertEquals(0, results.state);
        assertEquals(6, get(results, "selectedRow"));
        assertEquals("Last game", ((String[]) get(results, "names"))[6]);
        assertEquals(0, ((int[]) get(results, "scores"))[6]);
    }

    @Test
    public void nameEntryMultiTapsClearsAndSaves() throws Exception {
        deleteStore("hs3");
        endRound(3);
        assertEquals(1, results.state);
        for (int i = 0; i < 9; i++) {
            press(-8);
        }
        press('2');
        press('2');
        press('3');
        press(-8);
        press(-8);
        press('4');
        press('4');
        press('4');
        press('6');
        // Left alone, a pending letter is committed, so the same key starts a new one.
        sleep(4000);
        press('6');
        press(-6);
        assertSame(MenuScreen.getInstance(), screen());

        RecordStore store = RecordStore.openRecordStore("hs3", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // The name is the first value written to record 1, read with readUTF.
        assertEquals("IMM", in.readUTF());

        press(-2);
        press(-2);
        press(-5);
        assertSame(results, screen());
        // Opening the results from the menu shows store 3, with the saved name on top.
        assertEquals(3, get(results, "storeIndex"));
        assertEquals("IMM", ((String[]) get(results, "names"))[0]);
    }
}
