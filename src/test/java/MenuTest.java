/*
 * Checks the main menu: selection wraps over its five compact rows, and each row opens its screen
 * or, for sound, toggles it in place. It also checks that all four menu screens paint with their
 * images released, and that a screen's frame thread ends once another screen is set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest extends MidletTest {

    @Test
    public void upWrapsAndSelectEntersTheChosenItem() {
        press(-1);
        // The compact menu set by toMenu has rows 0 to 4, so up from row 0 wraps to 4.
        assertEquals(4, get(MenuScreen.getInstance(), "selectedIndex"));
        press(-2);
        assertEquals(0, get(MenuScreen.getInstance(), "selectedIndex"));

        press(-5);
        assertSame(LevelMenu.getInstance(), screen());

        toMenu();
        press(-2);
        press(-5);
        assertSame(AboutScreen.getInstance(), screen());

        toMenu();
        // The table is put in its edit state first; opening it from the menu must leave it in
        // state 0.
        ResultScreen.getInstance().enterEditState();
        press(-2);
        press(-2);
        press(-5);
        assertSame(ResultScreen.getInstance(), screen());
        assertEquals(0, ResultScreen.getInstance().state);
    }

    @Test
    public void soundItemTogglesSound() {
        SoundManager sound = SoundManager.getInstance();
        sound.enabled = true;
        // Three downs from row 0 reach the sound row; select flips enabled and the menu stays
        // shown.
        for (int i = 0; i < 3; i++) {
            press(-2);
        }
        press(-5);
        assertFalse(sound.enabled);
        assertSame(MenuScreen.getInstance(), screen());
        press(-5);
        assertTrue(sound.enabled);
    }

    @Test
    public void everyMenuScreenPaintsWithItsImagesReleased() {
        Graphics g = Image.createImage(176, 208).getGraphics();
        // Painting must not fail while the images are released, and the finally block loads them
        // again so later tests paint normally.
        ImageBank.getInstance().releaseMenuImages();
        try {
            MenuScreen.getInstance().paint(g);
            LevelMenu.getInstance().paint(g);
            AboutScreen.getInstance().paint(g);
            ResultScreen.getInstance().paint(g);
        } finally {
            ImageBank.getInstance().loadMenuImages();
        }
    }

    @Test
    public void aScreensFrameThreadEndsWhenTheScreenIsLeft() throws InterruptedException {
        // The screen itself is the Runnable; its loop must end within a second of MainCanvas
        // switching to another screen.
        Thread frames = new Thread(MenuScreen.getInstance());
        frames.start();
        sleep(300);
        assertTrue(frames.isAlive());
        MainCanvas.getInstance().setScreen(LevelMenu.getInstance());
        frames.join(1000);
        assertFalse(frames.isAlive());
    }
}
