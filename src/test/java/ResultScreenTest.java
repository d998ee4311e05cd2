/*
 * Checks the result tables. Left and right cycle four stores and the right soft key returns to the
 * menu. A store that does not exist loads as seven empty rows, a new score ranks above an equal
 * one, and a score too low for the table is saved in row 6 as "Last game". A name holds at most
 * eight letters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultScreenTest extends MidletTest {

    private final ResultScreen results = ResultScreen.getInstance();

    private int storeIndex() {
        return ((Integer) get(results, "storeIndex")).intValue();
    }

    private String[] names() {
        return (String[]) get(results, "names");
    }

    private int[] scores() {
        return (int[]) get(results, "scores");
    }

    @Test
    public void leftAndRightSwitchTablesWrappingAndRightSoftGoesBack() {
        press(-2);
        press(-2);
        press(-5);
        assertSame(results, screen());
        int start = storeIndex();
        for (int i = 1; i <= 4; i++) {
            press(-4);
            // Right counts the store index up modulo 4, so from 3 it goes to 0. Left counts down,
            // and adding 4 before the modulo keeps it non-negative.
            assertEquals((start + i) % 4, storeIndex());
        }
        for (int i = 1; i <= 4; i++) {
            press(-3);
            assertEquals((start + 4 - i) % 4, storeIndex());
        }
        press(-7);
        assertSame(MenuScreen.getInstance(), screen());
    }

    @Test
    public void aMissingStoreReadsAsAnEmptyTableAndTiesRankAbove() {
        deleteStore("hs2");
        names()[0] = "OLD";
        scores()[0] = 7;
        // With hs2 deleted, selectStore must overwrite the planted "OLD" and 7 with "" and 0 in
        // all seven rows.
        results.selectStore(2);
        for (int i = 0; i < 7; i++) {
            assertEquals("", names()[i]);
            assertEquals(0, scores()[i]);
        }

        // Trace: 30 lands in row 0, which is renamed OLD; 50 goes on top and pushes OLD's 30 to
        // row 1; the new 30 goes to row 1 above OLD's, which drops to row 2, and row 1 is
        // selected.
        assertTrue(results.addScore(30));
        names()[0] = "OLD";
        assertTrue(results.addScore(50));
        assertTrue(results.addScore(30));
        assertEquals(1, get(results, "selectedRow"));
        assertEquals(50, scores()[0]);
        assertEquals(30, scores()[1]);
        assertEquals("", names()[1]);
        assertEquals(30, scores()[2]);
        assertEquals("OLD", names()[2]);
    }

    @Test
    public void aScoreBelowTheTableIsSavedAsTheLastGame() {
        deleteStore("hs2");
        results.selectStore(2);
        for (int i = 0; i < 6; i++) {
            results.addScore(100);
        }
        // Six scores of 100 fill rows 0 to 5, so 5 misses the table and addScore returns false.
        // Row 6 is selected, and after reloading it reads "Last game" with 5.
        assertFalse(results.addScore(5));
        assertEquals(6, get(results, "selectedRow"));
        results.selectStore(2);
        assertEquals("Last game", names()[6]);
        assertEquals(5, scores()[6]);
        assertEquals(100, scores()[5]);
    }

    @Test
    public void aNameHoldsAtMostEightLetters() {
        results.enterEditState();
        for (int i = 0; i < 9; i++) {
            // Nine clears empty whatever name the buffer held.
            results.pressClear();
        }
        for (int i = 0; i < 10; i++) {
            // The digits alternate 2 and 3, so each press commits the letter before it. Ten
            // letters are tried, but only eight A and D are kept.
            results.pressDigit(2 + i % 2);
        }
        results.commitLetter();
        assertEquals("ADADADAD", get(results, "nameBuffer").toString());
        results.enterViewState();
    }
}
