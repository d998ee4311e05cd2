/*
 * Runs one cow sprite through the phases listed below. create sizes the sprite from its kind's
 * image, taken as five frames across and two down, and the constructor takes its speed limits for
 * kind and level from BaseCanvas tables. update switches on phase to draw new accelerations, step
 * the animation and change phase, then hands movement to Sprite.update. paintAt draws nothing once
 * the phase is done.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Phases: 0 wanders while looping RISE_SEQUENCE; 1 plays HOLD_SEQUENCE once after onHit; 2 flies
 * off with DROP_SEQUENCE; 3 ends once off screen.
 */
public class Cow extends Sprite
{
	private static final int POINTS_STEP = (5);
	private static final int KIND_MID = 2;
	private static final int KIND_LOW = 0;
	private static final int KIND_HIGH = 1;
	private static final int PHASE_FALL = (2);
	private static final int PHASE_DONE = (3);
	
	private static final int[] RISE_SEQUENCE = { 0, 0, 0, 0, 0, 
		1, 1, 1, 1, 1, 
		2, 2, 2, 2, 2, 
		3, 3, 3, 3, 3, 
		4, 4, 4, 4, 4,
		3, 3, 3, 3, 3 };
	private static final int[] HOLD_SEQUENCE = { 0, 0, 0, 
		5, 5, 5, 5, 5, 5, 5, 
		6, 6, 6, 6, 6};
	private static final int[] DROP_SEQUENCE = { 7, 7, 7, 8, 8, 9 };
	private int phase = (0);
	private int kind = (0);
	private long phaseDuration = (0L);

	public static Cow create(int kind, int level)
	{
		ImageBank images = (ImageBank.getInstance());
		int width = (images.spriteImages[1 + kind].getWidth() / (5));
		int height = (images.spriteImages[1 + kind].getHeight() / (2));
		return (new Cow(kind, width, height, level));
	}

	private Cow(int kind, int width, int height, int level)
	{
		super(width, height);
		frameIndices = (RISE_SEQUENCE);
		// A random start frame keeps cows from animating in step.
		frameIndex = (Math.abs(GameScreen.random.nextInt()) % frameIndices.length);
		this.kind = kind;
		maxSpeed = (BaseCanvas.COW_MAX_SPEEDS[kind][level]);
		acceleration = (BaseCanvas.COW_ACCELERATIONS[kind][level]);
	}

	public int getKind()
	{
		return (kind);
	}

	public boolean isRising()
	{
		return (phase == 0);
	}

	public boolean isDone()
	{
		return (phase == PHASE_DONE);
	}

	public int getPoints()
	{
		// Points grow with kind: 5 for KIND_LOW, 10 for KIND_HIGH, 15 for KIND_MID.
		return ((kind + 1) * POINTS_STEP);
	}

	public void onHit()
	{
		phase = (1);
		frameIndices = (HOLD_SEQUENCE);
		frameIndex = (0);

		// A hit makes both limits ten times larger, so the later flight off screen is much faster
		// than wandering.
		maxSpeed *= (10);
		acceleration *= (10);

		SoundManager.getInstance().playWarning();
	}

	public void update()
	{
		switch (phase)
		{
		case 0:
			// phaseDuration starts at 0, so the first update already picks an acceleration; after
			// that a new one is drawn every 40 to 79 ticks.
			if (ticks >= phaseDuration)
			{
				switch (kind)
				{
				case KIND_LOW:
					// Needs acceleration of at least 2, or acceleration >> 1 is 0 and the modulo throws.
					// KIND_LOW drifts left, the others right.
					accelerationX = -(Math.abs(GameScreen.random.nextInt()) % (acceleration >> (1)));
					break;
				case KIND_MID:
				case KIND_HIGH:
					accelerationX = (Math.abs(GameScreen.random.nextInt()) % (acceleration >> (1)));
					break;
				}
				// Range is -(acceleration/2) up to acceleration/2 - 1; for 10 that is -5 to 4.
				accelerationY = (Math.abs(GameScreen.random.nextInt()) % acceleration - (acceleration >> 1));
				phaseDuration = (40 + Math.abs(GameScreen.random.nextInt()) % 40);
				ticks = (0);
			}
			advanceFrame(true);
			break;
		case 1:
			// Once advanceFrame(false) returns false, the cow switches to falling, at full speed
			// sideways in its kind's direction and with a random vertical speed from -(maxSpeed/2)
			// to maxSpeed/2 - 1.
			if (!advanceFrame(false))
			{
				phase = (PHASE_FALL);
				frameIndices = (DROP_SEQUENCE);
				frameIndex = (0);
				switch (kind)
				{
				case KIND_LOW:
					velocityX = (-(maxSpeed));
					break;
				case KIND_MID:
				case KIND_HIGH:
					velocityX = (maxSpeed);
					break;
				}
				this.velocityY = (Math.abs(GameScreen.random.nextInt()) % maxSpeed - (maxSpeed >> (1)));
				SoundManager.getInstance().playFall();
			}
			break;
		case PHASE_FALL:
			if (ticks >= phaseDuration)
			{
				switch (kind)
				{
				case KIND_LOW:
					accelerationX = (-acceleration);
					break;
				case KIND_MID:
				case KIND_HIGH:
					accelerationX = (acceleration);
					break;
				}
				// % binds before *, so this gives -acceleration, 0 or acceleration.
				accelerationY = (Math.abs(GameScreen.random.nextInt()) % 3 * acceleration - acceleration);
				// While the cow falls, its acceleration is redrawn every 3 to 5 ticks, so its path
				// jitters.
				phaseDuration = (3 + Math.abs(GameScreen.random.nextInt()) % 3);
				ticks = (0);
			}
			advanceFrame(false);
			if (!isVisible())
			{
				phase = (PHASE_DONE);
			}
			break;
		}
		super.update();
	}

	public void paintAt(Graphics g, int x, int y)
	{
		ImageBank images = (ImageBank.getInstance());
		switch (phase)
		{
		case 0:
		case 1:
		case 2:
			super.draw(g, images.spriteImages[1 + kind], x, y);
			break;
		}
	}
}
