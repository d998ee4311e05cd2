import javax.microedition.lcdui.Graphics;

/**
 * The flasher object. Extends from {@link Sprite}.
 * <p>
 * A flasher moves around at random and becomes active from time to time.
 * When the walker touches an active flasher, the flasher walks away and the number of points
 * set by the level you are playing is awarded.
 */
public class Flasher extends Sprite
{
    private static final int COLUMNS = 11;
    private static final int ROWS    = 1;

    // The available sprite states of the flasher.
    private static final int STATE_IDLE    = 0;
    private static final int STATE_ACTIVE  = 1;
    private static final int STATE_LEAVING = 2;
    private static final int STATE_DONE    = 3;

    // The order for the sprite images in each different state.
    // Frames 0 to 2 are used while idle, 3 to 7 while active and 8 to 10 while leaving.
    private static final int [] IDLE_FRAMES = new int []
    {
        0,0,1,1,
        0,0,2,2,
    };
    private static final int [] ACTIVE_FRAMES = new int []
    {
        3,3,3,4,4,4,5,5,5,6,6,6,
        7,7,7,7,7,7,7,
        7,7,7,7,7,7,7,
        7,7,7,7,7,7,7,
        7,7,7,7,7,7,7,
        7,7,7,7,7,7,7,
        7,7,7,7,7,7,7,
        7,7,7,7,7,7,7
    };
    private static final int [] LEAVE_FRAMES = new int []
    {
        8,8,8,9,9,9,10,10,10
    };

    private int  state = Flasher.STATE_IDLE;
    private int  points = 0;

    private long moveInterval = 0;
    private long ticksWaited  = 0;
    private long waitTicks    = 0;


    public static Flasher create( int level )
    {
        // Get number of frames in this bitmap.
        ImageBank ib = ImageBank.getInstance();
        // The flasher image holds 11 frames side by side across one row.
        int width  = ib.spriteImages[4].getWidth() /Flasher.COLUMNS;
        int height = ib.spriteImages[4].getHeight()/Flasher.ROWS;

        return new Flasher(width, height, level);
    }


    private Flasher( int width, int height, int level )
    {
        super(width, height);

        // Set initial state.
        this.frameIndices = Flasher.IDLE_FRAMES;
        // A random start frame keeps several flashers from blinking in step.
        this.frameIndex   = Math.abs(GameScreen.random.nextInt())%this.frameIndices.length;

        // Set movement parameters for the level.
        this.maxSpeed     = BaseCanvas.FLASHER_MAX_SPEEDS[level];
        this.acceleration = BaseCanvas.FLASHER_ACCELERATIONS[level];
        // The first activation comes after 50 to 129 updates; later waits are 80 to 159.
        this.waitTicks = (50+(Math.abs(GameScreen.random.nextInt())%80) );

        // Depending on level we get a different number of points.
        switch( level )
        {
            case 0:
            case 1:
            case 2:
            {
                this.points = 100;
            }
            break;

            case 3:
            {
                this.points = 10;
            }
            break;
        }
    }


    public boolean isActive()
    {
        return (this.state == Flasher.STATE_ACTIVE);
    }


    public boolean isDone()
    {
        return (this.state == Flasher.STATE_DONE);
    }


    public int getPoints()
    {
        return this.points;
    }


    public void startLeaving()
    {
        this.state = Flasher.STATE_LEAVING;

        this.frameIndices = Flasher.LEAVE_FRAMES;
        this.frameIndex  = 0;

        SoundManager.getInstance().playWin();
    }


    public void update()
    {
        switch( this.state )
        {
            case STATE_IDLE:
            {
                // Pick a new random x- and y-acceleration once the interval has passed.
                if( this.ticks >= this.moveInterval )
                {
                    // acceleration is used as a range here: with 8 each axis lies in -4..3. A value of
                    // 0 would cause division by zero.
                    this.accelerationX = ( (Math.abs(GameScreen.random.nextInt())%this.acceleration) - (this.acceleration>>1) );
                    this.accelerationY = ( (Math.abs(GameScreen.random.nextInt())%this.acceleration) - (this.acceleration>>1) );
                    // The next direction change comes after 2001 to 4000 ticks of the sprite's own
                    // counter.
                    this.moveInterval  = (4000 - (Math.abs(GameScreen.random.nextInt())%2000) );
                    this.ticks         = 0;
                }

                this.advanceFrame(true);

                // ticksWaited counts updates in every state and is reset only when an active phase
                // ends.
                if( this.ticksWaited >= this.waitTicks )
                {
                    this.state = Flasher.STATE_ACTIVE;

                    this.frameIndices = Flasher.ACTIVE_FRAMES;
                    this.frameIndex  = 0;

                    // Make sure flasher does not move while being active.
                    this.velocityX     = 0;
                    this.velocityY     = 0;
                    this.accelerationX = 0;
                    this.accelerationY = 0;

                    // Do not play the sound if on level 4 and when being outside visible area.
                    if( (GameScreen.getInstance().getLevel() != 3) || this.isVisible() )
                    {
                        // Play sound.
                        SoundManager.getInstance().playRandomCluck();
                    }
                }
            }
            break;

            case STATE_ACTIVE:
            {
                // Handle the active state.
                if( ! this.advanceFrame(false) )
                {
                    this.state = Flasher.STATE_IDLE;

                    this.frameIndices = Flasher.IDLE_FRAMES;
                    this.frameIndex   = 0;
                    this.moveInterval = 0;
                    this.ticks        = 0;
                    this.waitTicks = ( 80+(Math.abs(GameScreen.random.nextInt())%80) );
                    this.ticksWaited  = 0;
                }
            }
            break;

            case STATE_LEAVING:
            {
                // The leave animation plays once; the game loop then removes the flasher or spawns
                // a new one.
                if( ! this.advanceFrame(false) )
                {
                    this.state = Flasher.STATE_DONE;
                }
            }
            break;
        }

        // A done flasher no longer moves, but ticksWaited keeps counting.
        if( this.state != Flasher.STATE_DONE )
        {
            super.update();
        }

        // Count updates for the wait timer.
        this.ticksWaited++;
    }


    public void paint( Graphics g, int offsetX, int offsetY )
    {
        ImageBank ib = ImageBank.getInstance();

        // A done flasher is not drawn.
        switch( this.state )
        {
            case STATE_IDLE:
            case STATE_ACTIVE:
            case STATE_LEAVING:
            {
                super.draw(g, ib.spriteImages[4], offsetX, offsetY);
            }
            break;
        }
    }
}
