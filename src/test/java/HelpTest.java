/*
 * Checks the help screen against its bundled text, reading its wrapped lines by reflection. It
 * checks that the lines carry the same words as /texts/help.txt, that holding down scrolls to a
 * computed bottom offset and no further, and that the left soft key resets the offset. It also
 * checks that every line fits the screen width, with bold lines marked by a trailing asterisk.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class HelpTest extends MidletTest {

    private final AboutScreen help = AboutScreen.getInstance();

    private Vector lines() {
        return (Vector) get(help, "lines");
    }

    private static String words(String text) {
        // Words are compared, not layout: asterisks become spaces and runs of whitespace shrink to
        // one, so "How to play *" compares as "How to play".
        return text.replace('*', ' ').trim().replaceAll("\\s+", " ");
    }

    @Test
    public void showsTheHelpTextAndScrollsWithinItsBounds() {
        InputStream in = getClass().getResourceAsStream("/texts/help.txt");
        // With "\\A" as the delimiter the Scanner returns the whole stream as one token.
        String text = new Scanner(in, "US-ASCII").useDelimiter("\\A").next();
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < lines().size(); i++) {
            shown.append(lines().elementAt(i)).append(' ');
        }
        assertEquals(words(text), words(shown.toString()));

        press(-2);
        press(-5);
        assertSame(help, screen());
        // end must be negative, or the text fits the screen and there is nothing to scroll.
        final int end = 192 - 50 - lines().size() * BaseCanvas.LINE_HEIGHT;
        assertTrue(end < 0);
        // The key is held rather than pressed, so scrolling goes on until the bound, for up to 15
        // seconds.
        MainCanvas.getInstance().keyPressed(-2);
        assertTrue(waitUntil(new Check() {
            public boolean ok() {
                return help.scrollOffset == end;
            }
        }, 15000));
        // Still holding the key for a further 300 ms shows the offset stops at end instead of
        // running past it.
        sleep(300);
        assertEquals(end, help.scrollOffset);
        MainCanvas.getInstance().keyReleased(-2);
        press(-6);
        assertEquals(0, help.scrollOffset);
    }

    @Test
    public void linesWrapWithinTheScreenAndBoldLinesAreMarked() {
        assertEquals("How to play *", lines().elementAt(0));
        int bold = 0;
        for (int i = 0; i < lines().size(); i++) {
            String line = (String) lines().elementAt(i);
            Font font = BaseCanvas.SMALL_FONT;
            if (line.endsWith("*")) {
                font = BaseCanvas.SMALL_BOLD_FONT;
                line = line.substring(0, line.length() - 1);
                bold++;
            }
            // A bold line is measured in the bold font without its marker, trimmed, and must stay
            // 8 pixels inside the 176-pixel width.
            assertTrue(line, font.stringWidth(line.trim()) <= 176 - 8);
        }
        assertEquals(8, bold);
    }
}
