import javax.microedition.lcdui.Graphics;

/**
 * The walker object, the representative of the player on the playfield. Extends from {@link Sprite}.
 * <p>
 * This object can move through the playfield and be controlled by the user. When it collides with a cow
 * that is active, a relevant action will follow depending on the current game level. At all times, the
 * movement of the walker is updated and seen to be point of focus when translating.
 */
public class Walker extends Sprite
{
    private static final int FRAME_COUNT = 4;
    private static final int ROWS        = 1;

    // The available sprite states of the walker.
    private static final int STATE_IDLE    = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE    = 2;

    // The frame sequences for the idle and the running state.
    private static final int [] IDLE_FRAMES = new int []
    {
        0,0,0,0,
        1,1,1,1,
    };
    private static final int [] RUN_FRAMES = new int []
    {
        2,2,2,2,
        3,3,3,3,
        2,2,2
    };

    private int state = Walker.STATE_IDLE;


    public static Walker create( int level )
    {
        // Get number of frames in this bitmap.
        ImageBank ib = ImageBank.getInstance();
        // The sprite sheet holds FRAME_COUNT frames side by side, so a frame is a quarter of its
        // width.
        int width  = ib.spriteImages[0].getWidth() /Walker.FRAME_COUNT;
        int height = ib.spriteImages[0].getHeight()/Walker.ROWS;

        return new Walker(width, height, level);
    }


    private Walker( int width, int height, int level )
    {
        super(width, height);

        // Set initial state.
        this.frameIndices = Walker.IDLE_FRAMES;
        this.frameIndex   = 0;

        // Set movement parameters for the level.
        this.maxSpeed     = BaseCanvas.WALKER_MAX_SPEEDS[level];
        this.acceleration = BaseCanvas.WALKER_ACCELERATIONS[level];
    }


    public boolean isRunning()
    {
        return (this.state == Walker.STATE_RUNNING);
    }


    public void finish()
    {
        // The game loop calls this one tick after start, so a hit is scored only once per action.
        this.state = Walker.STATE_DONE;
    }


    public void start()
    {
        // Only an idle walker can start; a request while running or done is ignored, so no sound
        // is played again.
        switch( this.state )
        {
            case STATE_IDLE:
                this.state = Walker.STATE_RUNNING;

                this.frameIndices = Walker.RUN_FRAMES;
                this.frameIndex  = 0;

                SoundManager.getInstance().playMoo();
                break;

            default:
                ;
        }
    }


    public void update()
    {
        switch( this.state )
        {
            case STATE_IDLE:
                // true makes the idle frames loop without end.
                this.advanceFrame(true);
                break;

            case STATE_RUNNING:
            case STATE_DONE:
                // A running or done walker plays RUN_FRAMES once without looping and returns to
                // idle when the sequence ends.
                if( ! this.advanceFrame(false) )
                {
                    this.state = Walker.STATE_IDLE;

                    this.frameIndices = Walker.IDLE_FRAMES;
                    this.frameIndex   = 0;
                }
                break;

        }

        super.update();
    }


    public void paint( Graphics g )
    {
        ImageBank ib = ImageBank.getInstance();

        super.draw(g, ib.spriteImages[0], this.x, this.y);
    }
}
