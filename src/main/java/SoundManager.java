import java.io.InputStream;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * This is the sound manager.
 * <p>
 * Its responsibility is to handle all calls made to play a specific sound. All sounds are loaded from AMR resources
 * and played with the help of a {@link Player}.
 * <p>
 * Since the game incorporate a list of different sound effects, they have been prioritized accordingly: a new sound
 * only interrupts the current one if its priority is higher, so sounds of the highest priority run till the end.
 */
public class SoundManager implements Runnable
{
    private static SoundManager instance = null;

    private static final Random random           = new Random();
    /**
     * One priority per sound file, indexed by sound number; its length also sets the number of
     * players loaded.
     */
    private static final int [] SOUND_PRIORITIES = new int []{ 1, 0, 1, 2, 2, 0, 2, 2, 2, 1 };

    public  boolean enabled = true;

    private boolean  playing        = false;
    private int      requestedSound = 0;
    private int      currentSound   = 0;
    private Player[] players        = null;


    public static SoundManager getInstance()
    {
        if( SoundManager.instance == null )
            SoundManager.instance = new SoundManager();

        return SoundManager.instance;
    }


    private SoundManager()
    {
        SoundManager.instance = this;

        this.players = new Player[SOUND_PRIORITIES.length];

        for( int i = 0 ; i < this.players.length ; i++ )
        {
            try
            {
                // Sound files are looked up as /sounds/0.amr to /sounds/9.amr, matching the
                // priority table.
                InputStream in     = SoundManager.instance.getClass().getResourceAsStream("/sounds/" + i + ".amr");
                this.players[i] = Manager.createPlayer(in, "audio/amr");
                this.players[i].realize();
                this.players[i].prefetch();
                in.close();
            }
            catch( Exception e )
            {
                // A sound that fails to load is left null; playing it later throws inside run, and
                // that exception is swallowed.
                this.players[i] = null;
            }
        }
    }


    private void requestSound( int index )
    {
        // Ignore all request if sounds are disabled.
        if( ! this.enabled )
            return;

        // Only the latest request is kept; a thread that starts later reads whatever value is
        // stored at that moment.
        this.requestedSound = index;

        ( new Thread(SoundManager.instance) ).start();
    }


    /**
     * Plays sounds 2, 3 and 4 one after another, waiting for each to finish.
     */
    public void playSequence()
    {
        try
        {
            this.requestSound(2);
            // getDuration is in microseconds, so /1000 gives milliseconds, plus 100 ms of margin
            // before the next sound.
            Thread.sleep( ((this.players[2].getDuration()/1000)+100) );
        }
        catch( Exception e )
        {
        }

        try
        {
            this.requestSound(3);
            Thread.sleep( ((this.players[3].getDuration()/1000)+100) );
        }
        catch( Exception e )
        {
        }

        try
        {
            this.requestSound(4);
            Thread.sleep( ((this.players[4].getDuration()/1000)+100) );
        }
        catch( Exception e )
        {
        }
    }


    public void playClick()
    {
        this.requestSound(5);
    }


    public void playMoo()
    {
        // Picks sound 6, 7 or 8 at random; Math.abs keeps the remainder non-negative except for
        // Integer.MIN_VALUE.
        this.requestSound(6 + (Math.abs(random.nextInt())%3) );
    }


    public void playBeep()
    {
        this.requestSound(1);
    }


    public void playWarning()
    {
        this.requestSound(2);
    }


    public void playFall()
    {
        this.requestSound(0);
    }


    public void playRandomCluck()
    {
        // Picks sound 3 or 4 at random.
        this.requestSound(3+(Math.abs(random.nextInt())%2));
    }


    public void playWin()
    {
        this.requestSound(9);
    }


    public void run()
    {
        // Read once, so a later request cannot change the sound this thread decides on.
        int sound = this.requestedSound;

        if( this.playing )
        {
            // Ignore all request with the same priority or lower.
            if( SoundManager.SOUND_PRIORITIES[sound] <= SoundManager.SOUND_PRIORITIES[this.currentSound] )
                return;

            try
            {
                this.players[this.currentSound].stop();
            }
            catch( Exception e )
            {
            }
        }

        // Set the playing bit so only higher priority requests interrupt this sound.
        this.playing = true;

        try
        {
            this.currentSound = sound;
            this.players[this.currentSound].prefetch();
            this.players[this.currentSound].start();
            // The thread stays busy for the sound's length plus 50 ms, so playing stays set until
            // then.
            Thread.sleep(((this.players[this.currentSound].getDuration()/1000)+50));
        }
        catch( Exception e )
        {
        }

        // Clear playing bit to allow new sounds to be loaded, unless a higher priority sound has
        // taken over meanwhile.
        if( this.currentSound == sound )
            this.playing = false;
    }
}
