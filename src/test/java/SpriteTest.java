/*
 * Checks sprite physics and animation. Friction and the speed cap act on velocity, positions wrap
 * round the world, and the hit box is trimmed by an eighth per side. Frames stop at the last one
 * unless cycling. A tipped cow holds, falls and ends; a flasher turns active, leaves once caught
 * and ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteTest extends MidletTest {

    @Test
    public void frictionSlowsAnUnthrustedSpriteAndTheCapKeepsDirection() {
        Sprite sprite = new Sprite(16, 16);
        sprite.maxSpeed = 100000;
        sprite.velocityX = 1000;
        sprite.velocityY = 1000;
        sprite.accelerationY = 10;
        sprite.update();
        // X has no thrust and drops from 1000 to 898, while Y, thrust by 10, gains exactly 10.
        assertEquals(898, sprite.velocityX);
        assertEquals(1010, sprite.velocityY);

        sprite.maxSpeed = 1000;
        sprite.accelerationY = 0;
        sprite.velocityX = 900;
        sprite.velocityY = -300;
        sprite.update();
        // Over the cap, 900 and -300 become 750 and -249, so the ratio between the axes stays near
        // 3 to 1.
        assertEquals(750, sprite.velocityX);
        assertEquals(-249, sprite.velocityY);

        sprite.velocityX = -1000;
        sprite.velocityY = -1000;
        for (int i = 0; i < 100; i++) {
            sprite.update();
        }
        // A hundred updates bring -1000 to exactly 0 on both axes, with no leftover speed or
        // change of sign.
        assertEquals(0, sprite.velocityX);
        assertEquals(0, sprite.velocityY);
    }

    @Test
    public void positionsWrapRoundTheWorld() {
        Sprite sprite = new Sprite(16, 16);
        sprite.maxSpeed = 100000;
        sprite.setPosition(BaseCanvas.WORLD_WIDTH - 10, 5);
        sprite.velocityX = 100;
        sprite.velocityY = -100;
        sprite.update();
        // WORLD_WIDTH - 10 + 100 wraps to 90, and 5 - 100 = -95 wraps to WORLD_HEIGHT - 95.
        assertEquals(90, sprite.x);
        assertEquals(BaseCanvas.WORLD_HEIGHT - 95, sprite.y);
    }

    @Test
    public void isInsideTrimsAnEighthFromEachSide() {
        Sprite sprite = new Sprite(16, 16);
        sprite.setPosition(10000, 10000);
        // At 256 units per pixel 16 pixels is 4096, half is 2048, and less an eighth (512) that
        // leaves 1536 either side of 10000: 8464 is the lowest point inside and 11536 the first
        // outside.
        assertTrue(sprite.isInside(8464, 11535));
        assertFalse(sprite.isInside(8463, 10000));
        assertFalse(sprite.isInside(11536, 10000));
        assertFalse(sprite.isInside(10000, 8463));
        assertFalse(sprite.isInside(10000, 11536));
    }

    @Test
    public void framesStopOnTheLastUnlessCycling() {
        Sprite sprite = new Sprite(16, 16);
        // With no frames set, advanceFrame returns false even when cycling.
        assertFalse(sprite.advanceFrame(true));
        sprite.frameIndices = new int[] { 4, 5, 6 };
        sprite.frameIndex = 2;
        // On the last of three frames, not cycling stays at index 2 and returns false, while
        // cycling wraps to 0 and returns true.
        assertFalse(sprite.advanceFrame(false));
        assertEquals(2, sprite.frameIndex);
        assertTrue(sprite.advanceFrame(true));
        assertEquals(0, sprite.frameIndex);
    }

    @Test
    public void aTippedCowHoldsThenFallsOffScreenAndEnds() {
        Cow cow = Cow.create(0, 0);
        Graphics g = Image.createImage(176, 208).getGraphics();
        int cameraX = cow.x, cameraY = cow.y;
        cow.onHit();
        assertFalse(cow.isRising());
        // After being hit the cow holds for 14 updates in phase 1; the 15th starts phase 2, moving
        // left.
        for (int i = 0; i < 14; i++) {
            cow.update();
        }
        assertEquals(1, get(cow, "phase"));
        cow.update();
        assertEquals(2, get(cow, "phase"));
        assertTrue(cow.velocityX < 0);

        int falling = 0;
        // Painting each tick during the fall is part of the check. The cap of 50 ticks makes a cow
        // that never ends fail the test instead of hanging it, and more than one tick shows the
        // fall takes time.
        while (!cow.isDone() && falling < 50) {
            cow.paintAt(g, cameraX, cameraY);
            cow.update();
            falling++;
        }
        assertTrue(cow.isDone());
        assertTrue(falling > 1);
    }

    @Test
    public void aFlasherTurnsActiveAndOnceCaughtLeavesAndEnds() {
        Flasher flasher = Flasher.create(0);
        set(flasher, "ticksWaited", get(flasher, "waitTicks"));
        flasher.velocityX = 500;
        flasher.update();
        assertTrue(flasher.isActive());
        assertEquals(0, flasher.velocityX);

        flasher.startLeaving();
        assertFalse(flasher.isActive());
        // After startLeaving, eight updates leave it unfinished and the ninth ends it; once ended,
        // velocity no longer moves it.
        for (int i = 0; i < 8; i++) {
            flasher.update();
        }
        assertFalse(flasher.isDone());
        flasher.update();
        assertTrue(flasher.isDone());
        int x = flasher.x;
        flasher.velocityX = 500;
        flasher.update();
        assertEquals(x, flasher.x);
    }
}
