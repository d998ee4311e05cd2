import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The game's screen. Extends from <code>Playfield</code> and implements <code>Runnable</code>.
 * <p>
 * The game screen contain the the objectives for the user and the sprites involved.
 * The walker is controlled by the user, the cows and flashers move on their own.
 * When a game ends, the game screen passes the score on to the result screen.
 * <p>
 * Furthermore, the game screen incorporate a game loop with a timer that keeps track of the game progression.
 */
public class GameScreen extends Playfield implements Runnable
{
    private static GameScreen instance = null;

    public  static final Random random = new Random();

    // The length of a tick [ms] and of a blink phase [ms].
    public  static final int  frameDelay = 50;
    public  static final long blinkDelay = 500;


    // Contains the number of flashers per level.
    private static final int [] FLASHER_COUNTS = new int []{ 1, 1, 1, 20 };
    // Contains the number of cows per level.
    private static final int [] COW_COUNTS     = new int []{ 20, 20, 20, 0 };

    private static final int LEVEL_ONE   = 0;
    private static final int LEVEL_TWO   = 1;
    private static final int LEVEL_THREE = 2;
    private static final int LEVEL_FOUR  = 3;
    private static final int LEVEL_FIVE  = 4;


    // The phase of the game: 0 waiting, 1 paused, 2 running, 3 time is up, 4 all objects gone.
    private int phase = 0;

    // The current level
    private int level = GameScreen.LEVEL_ONE;

    // Set after the walker's action has started; hits are only counted then.
    private boolean scorePending = true;
    // The current score.
    private int     score = 0;

    // The time [s] passed.
    private int     secondsElapsed = 0;

    private long    secondStart = 0;

    private int     cowsDown = 0;
    private int     flashersDown = 0;

    // The "player" object.
    private Walker   player   = null;
    // The flasher objects.
    private Flasher [] flashers = null;
    // The cows. This is an array of arrays.
    // Each array represents a certain type of cow (index) and contains
    // a number of cows of that type.
    private Cow    [][]cows     = null;

    // The background scroll position.
    private int     scrollX = 0;
    private int     scrollY = 0;

    private boolean stopped  = false;
    private volatile boolean painting = false;

    // Timers for timed actions inside the game screen.
    private long    phaseStart = 0;
    private boolean blinkOn    = true;
    private long    blinkStart = 0;

    // Timer for the periodic beep sound.
    private int beepInterval = 0;
    private int beepCounter  = 0;



    public static GameScreen getInstance()
    {
        if( GameScreen.instance == null )
            GameScreen.instance = new GameScreen();

        return GameScreen.instance;
    }


    private GameScreen()
    {
    }


    public void setLevel( int id )
    {
        // Every new level starts waiting in phase 0 until a move or action key is pressed.
        this.phase = 0;

        this.level         = id;
        this.score         = 0;
        this.scorePending  = false;

        this.secondsElapsed = 0;
        // The second timer is restarted here so time spent in the menus does not count.
        this.secondStart    = System.currentTimeMillis();

        this.cowsDown = 0;
        this.flashersDown = 0;

        // Clear the player object and create a new one.
        this.player = Walker.create(id);

        // Create the proper number of flashers, if any.
        if( GameScreen.FLASHER_COUNTS[id] > 0 )
        {
            this.flashers = new Flasher[GameScreen.FLASHER_COUNTS[id]];

            for( int i = 0 ; i < this.flashers.length ; i++ )
            {
                this.flashers[i] = Flasher.create(id);
            }
        }
        else
        {
            this.flashers = null;
        }

        // Create the proper number of cows of the proper type, if any.
        if( GameScreen.COW_COUNTS[id] > 0 )
        {
            // Split the count according to their families.
            int []count  = new int []{ 0,0,0 };
            this.cows = new Cow[count.length][];

            for( int i = 0 ; i < GameScreen.COW_COUNTS[id] ; i++ )
            {
                // Each cow goes to kind 0, 1 or 2 at random, so the totals per kind add up to
                // COW_COUNTS.
                count[Math.abs(GameScreen.random.nextInt())%3]++;
            }

            // Now we have an array with the number of cows per family.
            // Create an array of cows from every family.
            for( int i = 0 ; i < count.length; i++ )
            {
                if( count[i] > 0 )
                {
                    this.cows[i] = new Cow[count[i]];

                    for( int j = 0 ; j < count[i]; j++ )
                    {
                        this.cows[i][j] = Cow.create(i,id);
                    }
                }
                else
                {
                    this.cows[i] = null;
                }
            }
        }
        else
        {
            this.cows = null;
        }
    }


    public int getLevel()
    {
        return this.level;
    }


    public void onEnter()
    {
        this.startThread();
    }


    public void onLeave()
    {
        this.requestStop();

        while( this.painting );
    }


    public void startThread()
    {
        // stopped must be cleared before the thread starts, otherwise run would leave its loop at
        // once.
        this.stopped = false;

        Thread t = new Thread(this);

        // _Do_not_ take more than a minor part of CPU cycles, the event processing
        // belongs to the main MIDlet processing thread.
        t.setPriority(Thread.MIN_PRIORITY);

        t.start();
    }


    public void requestStop()
    {
        // Stopping while running goes back to waiting, so the game needs a key press to go on
        // after it resumes.
        switch( this.phase )
        {
            case 2:
            {
                this.phase = 0;
            }
            break;
        }

        this.stopped = true;
    }


    public void startMoveUp( boolean pressed )
    {
        switch( this.phase )
        {
            case 0:
            {
                // No break: the first move key leaves the waiting phase and goes on to apply the
                // move.
                this.phase = 2;
            }
            case 2:
            {
                this.player.accelerationY = -(BaseCanvas.WALKER_ACCELERATIONS[this.level]);
            }
            break;
        }
    }


    public void stopMoveUp( boolean pressed )
    {
        switch( this.phase )
        {
            case 2:
            {
                this.player.accelerationY = 0;
            }
            break;
        }
    }


    public void startMoveDown( boolean pressed )
    {
        switch( this.phase )
        {
            case 0:
            {
                this.phase = 2;
            }
            case 2:
            {
                this.player.accelerationY = BaseCanvas.WALKER_ACCELERATIONS[this.level];
            }
            break;
        }
    }


    public void stopMoveDown( boolean pressed )
    {
        switch( this.phase )
        {
            case 2:
            {
                this.player.accelerationY = 0;
            }
            break;
        }
    }


    public void startMoveLeft( boolean pressed )
    {
        switch( this.phase )
        {
            case 0:
            {
                this.phase = 2;
            }
            case 2:
            {
                this.player.accelerationX = -(BaseCanvas.WALKER_ACCELERATIONS[this.level]);
            }
            break;
        }
    }


    public void stopMoveLeft( boolean pressed )
    {
        switch( this.phase )
        {
            case 2:
            {
                this.player.accelerationX = 0;
            }
            break;
        }
    }


    public void startMoveRight( boolean pressed )
    {
        switch( this.phase )
        {
            case 0:
            {
                this.phase = 2;
            }
            case 2:
            {
                this.player.accelerationX = BaseCanvas.WALKER_ACCELERATIONS[this.level];
            }
            break;
        }
    }


    public void stopMoveRight( boolean pressed )
    {
        switch( this.phase )
        {
            case 2:
            {
                this.player.accelerationX = 0;
            }
            break;
        }
    }


    public void action( boolean pressed )
    {
        switch( this.phase )
        {
            case 0:
            {
                // The first action only starts the game; the walker does not act on it.
                this.phase = 2;
            }
            break;

            case 2:
            {
                this.player.start();
            }
            break;
        }
    }


    public void pressLeftSoft()
    {
        // Toggle between paused and running.
        switch( this.phase )
        {
            case 0:
            case 2:
            {
                this.phase = 1;
            }
            break;

            case 1:
            {
                this.phase = 2;
            }
            break;
        }
    }


    public void pressRightSoft()
    {
        switch( this.phase )
        {
            // No break: a running game is set to waiting before the pause menu opens.
            case 2:
            {
                this.phase = 0;
            }

            case 0:
            case 1:
            {
                MenuScreen.getInstance().useFullMenu();
                MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
            }
            break;
        }
    }


    public void run()
    {
        long tickStart = 0;

        // Main loop.
        while( ! this.stopped )
        {
            tickStart = System.currentTimeMillis();

            switch( this.phase )
            {
                case 2:
                {
                    // Hits are counted in the tick after the walker's action has started.
                    if( this.player.isRunning() )
                    {
                        this.scorePending = true;
                        this.player.finish();
                    }

                    // Update the cows and count hits while hits are being counted.
                    boolean none = true;
                    int     adding = 0;
                    // once marks that this tick has already scored a cow; every later cow in the
                    // same tick sets adding to 50, it does not add 50.
                    boolean once = false;
                    if( this.cows != null )
                    {
                        boolean allnull = true;

                        // Loop through every array of cows.
                        for( int i = 0 ; i < this.cows.length; i++ )
                        {
                            // Check that there are any cows of this kind.
                            if( this.cows[i] != null )
                            {
                                boolean empty = true;

                                for( int j = 0 ; j < this.cows[i].length; j++ )
                                {
                                    if( this.cows[i][j] != null )
                                    {
                                        // A finished cow is replaced or removed, so it is not
                                        // updated and cannot be hit again.
                                        if( this.cows[i][j].isDone() )
                                        {
                                            // The cow is finished; re-spawn or remove it depending on the level.
                                            switch( this.level )
                                            {
                                                case GameScreen.LEVEL_ONE:
                                                case GameScreen.LEVEL_TWO:
                                                {
                                                    // Re-spawn the cow at an offset from the walker.
                                                    this.cows[i][j] = Cow.create(this.cows[i][j].getKind(),this.level);
                                                    // The offsets are in 1/256 pixel units: 67584/256 =
                                                    // 264 and 79872/256 = 312 pixels from the walker.
                                                    this.cows[i][j].x = this.player.x + 67584;
                                                    this.cows[i][j].y = this.player.y + 79872;
                                                }
                                                break;

                                                case GameScreen.LEVEL_THREE:
                                                case GameScreen.LEVEL_FOUR:
                                                {
                                                    // On levels three and four a finished cow is gone
                                                    // for good, so the game can run out of cows.
                                                    this.cows[i][j] = null;
                                                }
                                                break;
                                            }
                                        }
                                        else
                                        {
                                            if( this.scorePending )
                                            {
                                                // Test for overlaps and calculate the score.
                                                if( this.cows[i][j].isRising() )
                                                {
                                                    if( this.cows[i][j].isInside(this.player.x, this.player.y) )
                                                    {
                                                        // Increase the number of cows down.
                                                        this.cowsDown++;

                                                        // Let the cow react to the hit.
                                                        this.cows[i][j].onHit();

                                                        // The player has hit something.
                                                        none = false;

                                                        // The first hit gives the cow's points, further hits set 50.
                                                        if( once )
                                                        {
                                                            adding = 50;
                                                        }
                                                        else
                                                        {
                                                            adding = this.cows[i][j].getPoints();
                                                            once = true;
                                                        }
                                                    }
                                                }
                                            }

                                            // Update the cows movement and such and switch between active & inactive state.
                                            this.cows[i][j].update();
                                        }

                                        // empty is checked after the replace or remove step, so a
                                        // slot set to null counts as empty.
                                        if( empty )
                                        {
                                            if( this.cows[i][j] != null )
                                            {
                                                // This cow is not empty. Hence, the array is not empty.
                                                empty = false;
                                            }
                                        }
                                    }
                                }

                                // Make the array as null if cow array is empty.
                                if( empty )
                                {
                                    // A kind whose cows are all gone is set to null so it is
                                    // skipped later.
                                    this.cows[i] = null;
                                }

                                if( allnull )
                                {
                                    if( this.cows[i] != null )
                                    {
                                        allnull = false;
                                    }
                                }
                            }
                        }

                        // Code to indicate that all cows are gone.
                        if( allnull )
                        {
                            // cows becomes null once every kind is gone; together with null
                            // flashers this ends the game.
                            this.cows = null;
                        }
                    }

                    if( this.flashers != null )
                    {
                        boolean allnull = true;

                        for( int k = 0 ; k < this.flashers.length; k++ )
                        {
                            if( this.flashers[k] != null )
                            {
                                if( this.flashers[k].isDone() )
                                {
                                    // The flasher has completed its walking animation: remove it, or
                                    // re-spawn it at an offset from the walker on level four.
                                    switch( this.level )
                                    {
                                        case GameScreen.LEVEL_ONE:
                                        case GameScreen.LEVEL_TWO:
                                        case GameScreen.LEVEL_THREE:
                                        {
                                            this.flashers[k] = null;
                                        }
                                        break;

                                        case GameScreen.LEVEL_FOUR:
                                        {
                                            // Level four spawns a new flasher for each one that
                                            // leaves, so its flashers never run out and the game
                                            // ends only on time.
                                            this.flashers[k] = Flasher.create(this.level);
                                            this.flashers[k].x = this.player.x + 67584;
                                            this.flashers[k].y = this.player.y + 79872;
                                        }
                                        break;
                                    }
                                }
                                else
                                {
                                    if( this.scorePending )
                                    {
                                        // If the sprite is in collision with the flasher, make it enter the leaving state.
                                        if( this.flashers[k].isActive() )
                                        {
                                            if( this.flashers[k].isInside(this.player.x,this.player.y) )
                                            {
                                                this.flashersDown++;

                                                // Let the flasher walk away.
                                                this.flashers[k].startLeaving();

                                                // The player has hit something.
                                                none = false;

                                                // Flasher points add to the cow total from the same
                                                // tick.
                                                adding += this.flashers[k].getPoints();
                                            }
                                        }
                                    }

                                    // Update the flasher movement and such and switch between active & inactive state.
                                    this.flashers[k].update();
                                }

                                if( allnull )
                                {
                                    if( this.flashers[k] != null )
                                    {
                                        allnull = false;
                                    }
                                }
                            }
                        }

                        // Code to indicate that all flashers are done.
                        if( allnull )
                        {
                            this.flashers = null;
                        }
                    }

                    // A miss costs one point on level three.
                    if( this.scorePending && none )
                    {
                        switch( this.level )
                        {
                            case GameScreen.LEVEL_THREE:
                            {
                                adding--;
                            }
                            break;
                        }
                    }


                    // Accumulate the score, when ready.
                    this.score += adding;

                    if( this.score < 0 )
                    {
                        this.score = 0;
                    }

                    // Only one tick per action can score, because this is cleared after every
                    // tick.
                    this.scorePending = false;

                    // Update the walker.
                    this.player.update();

                    // Play a beep at random intervals on levels one to three.
                    switch( this.level )
                    {
                        case GameScreen.LEVEL_ONE:
                        case GameScreen.LEVEL_TWO:
                        case GameScreen.LEVEL_THREE:
                        {
                            if( this.beepCounter >= this.beepInterval )
                            {
                                SoundManager.getInstance().playBeep();

                                // The next beep comes after 70 to 119 ticks, about 3.5 to 6
                                // seconds at 50 ms per tick.
                                this.beepInterval = ( 70+(Math.abs(GameScreen.random.nextInt())%50) );
                                this.beepCounter  = 0;
                            }
                        }
                        break;
                    }

                    // Check for game stop. This will occur when all objects have left the screen
                    // or when the game has reached 60 seconds.
                    if( (this.cows == null) && (this.flashers == null) )
                    {
                        this.phase = 4;

                        this.phaseStart = System.currentTimeMillis();

                        this.blinkOn = true;
                        this.blinkStart = this.phaseStart;
                    }
                    else
                    {
                        // Time is up.
                        if( this.secondsElapsed >= 60 )
                        {
                            this.phase = 3;

                            this.phaseStart = System.currentTimeMillis();

                            this.blinkOn = true;
                            this.blinkStart = this.phaseStart;
                        }
                    }

                    // Translate the playfield compared to the move of the player.
                    this.scrollX += this.player.velocityX;
                    this.scrollY += this.player.velocityY;

                    // Count the seconds.
                    if( System.currentTimeMillis() > (this.secondStart + 1000) )
                    {
                        this.secondsElapsed++;
                        this.secondStart = System.currentTimeMillis();
                    }

                    this.beepCounter++;
                }
                break;

                case 3:
                case 4:
                {
                    // Switch back to menu mode and show high score entry screen if current player is higher than
                    // any entry in the current level's high score table.
                    if( System.currentTimeMillis() > (this.phaseStart + 3000) )
                    {
                        MenuScreen.getInstance().useCompactMenu();
                        ResultScreen.getInstance().selectStore(this.level);

                        // When current score is higher enter a high score.
                        if( ResultScreen.getInstance().addScore(this.score) )
                        {
                            // Let the result screen ask for the name and display the high score entries.
                            ResultScreen.getInstance().enterEditState();
                            MainCanvas.getInstance().setScreen(ResultScreen.getInstance());
                        }
                        else
                        {
                            // Let the result screen only display the high score entries.
                            ResultScreen.getInstance().enterViewState();
                            MainCanvas.getInstance().setScreen(ResultScreen.getInstance());
                        }
                    }
                }
                break;
            }

            // Change blink state every 0.5 seconds.
            if( (this.phase == 0) || (this.phase == 4) || (this.phase == 3) )
            {
                if( System.currentTimeMillis() > (this.blinkStart+GameScreen.blinkDelay) )
                {
                    this.blinkStart = System.currentTimeMillis();
                    this.blinkOn = ! this.blinkOn;
                }
            }

            // This call runs on every tick, in every phase, including pause.
            this.refresh();

            // Each tick lasts 50 ms; if a tick takes longer, the next one starts at once with no
            // sleep.
            long millis = GameScreen.frameDelay - (System.currentTimeMillis()-tickStart);

            // Sleep for the rest of the 50 ms frame.
            if( millis > 0 )
            {
                try
                {
                    Thread.sleep(millis);
                }
                catch( Exception e )
                {
                    ;
                }
            }
        }
    }


    public void paint( Graphics g )
    {
        // No painting once stopped, so onLeave cannot be left waiting on a paint that started
        // after the stop.
        if( this.stopped )
            return;

        // painting stays true until the end of the method; onLeave waits on it.
        this.painting = true;

        ImageBank ib = ImageBank.getInstance();

        // Clip to the whole screen.
        BaseCanvas.clipToScreen(g);


        // 1) Paint the background scrolling based on the user's movements.
        if( ib.backImage != null )
        {
            // Scroll positions are in 1/256 pixel units.
            int width  = ib.backImage.getWidth() <<8;
            int height = ib.backImage.getHeight()<<8;

            // Both scroll values are wrapped into 0 up to the image size, so the tiling below
            // starts at or left of 0.
            while( this.scrollX < 0 )
            {
                this.scrollX += width;
            }
            while( this.scrollX >= width )
            {
                this.scrollX -= width;
            }
            while( this.scrollY < 0 )
            {
                this.scrollY += height;
            }
            while( this.scrollY >= height )
            {
                this.scrollY -= height;
            }

            // Tile the background image based on scrolling.
            int dx = width >>8;
            int dy = height>>8;

            // The background is tiled over a 176 by 208 pixel area.
            for( int y = -(this.scrollY>>8) ; y < BaseCanvas.SCREEN_HEIGHT ; y += dy )
            {
                for( int x = -(this.scrollX>>8) ; x < BaseCanvas.SCREEN_WIDTH ; x += dx )
                {
                    g.drawImage(ib.backImage, x, y, Graphics.TOP|Graphics.LEFT);
                }
            }
        }


        // 2) Let every sprite paint itself at the correct position.

        // Draw the cow families in reverse order.
        if( this.cows != null )
        {
            // Higher cow kinds are drawn first, so kind 0 ends up on top.
            for( int i = (this.cows.length-1) ; i >= 0; i-- )
            {
                if( this.cows[i] != null )
                {
                    for( int j = 0 ; j < this.cows[i].length; j++ )
                    {
                        if( this.cows[i][j] != null )
                        {
                            // Sprites are drawn relative to the walker's position, which keeps the
                            // walker fixed on the screen.
                            this.cows[i][j].paintAt(g, this.player.x, this.player.y);
                        }
                    }
                }
            }
        }

        // Draw the flashers.
        if( this.flashers != null )
        {
            for( int j = 0 ; j < this.flashers.length; j++ )
            {
                if( this.flashers[j] != null )
                {
                    this.flashers[j].paint(g, this.player.x, this.player.y);
                }
            }
        }

        // Draw the walker, except once all objects are gone.
        switch( this.phase )
        {
            case 0:
            case 1:
            case 2:
            case 3:
            {
                this.player.paint(g);
            }
            break;
        }


        // 3) Paint the time, the counters and the score.
        g.setFont(BaseCanvas.PROPORTIONAL_FONT);
        int rowHeight = g.getFont().getHeight();

        String text = null;

        // Output the time.
        int timeLeft = (60-this.secondsElapsed);

        if( timeLeft < 0 )
        {
            timeLeft = 0 ;
        }

        String min = String.valueOf(timeLeft/60);
        String sec = String.valueOf(timeLeft%60);

        if( sec.length() < 2 )
        {
            sec = "0" + sec;
        }

        text = "Time: " + min + ":" + sec;
        BaseCanvas.drawOutlinedString(g, text, 2, 2, Graphics.TOP|Graphics.LEFT, 0xFFFFFF);

        switch( this.level )
        {
            case GameScreen.LEVEL_ONE:
            case GameScreen.LEVEL_TWO:
            {
                text = "Cows down: " + this.cowsDown;
            }
            break;

            case GameScreen.LEVEL_THREE:
            {
                // cowsDown counts hits, so the cows-left figure is the start count minus the hits.
                text = "Cows left: " + (GameScreen.COW_COUNTS[this.level]-this.cowsDown);
            }
            break;

            case GameScreen.LEVEL_FOUR:
            {
                text = "Flashers down: " + this.flashersDown;
            }
            break;
        }
        BaseCanvas.drawOutlinedString(g, text, 2, 2+rowHeight, Graphics.TOP|Graphics.LEFT, 0xFFFFFF);


        // Output the score.
        BaseCanvas.drawOutlinedString(g, ("Score: " + this.score), 174, 2, Graphics.TOP|Graphics.RIGHT, 0xFFFFFF);


        switch( this.phase )
        {
            case 0:
            {
                if( this.blinkOn )
                {
                    g.drawImage(ib.infoImages[0], 88, 104, Graphics.HCENTER|Graphics.VCENTER);
                }
                BaseCanvas.drawButtonIcons(g, 2, 4);
            }
            break;

            case 1:
            {
                g.drawImage(ib.infoImages[1], 88, 104, Graphics.HCENTER|Graphics.VCENTER);
                BaseCanvas.drawButtonIcons(g, 3, 4);
            }
            break;

            case 2:
            {
                BaseCanvas.drawButtonIcons(g, 2, 4);
            }
            break;

            case 3:
            {
                if( this.blinkOn )
                {
                    g.drawImage(ib.infoImages[2], 88, 104, Graphics.HCENTER|Graphics.VCENTER);
                }
            }
            break;

            case 4:
            {
                if( this.blinkOn )
                {
                    g.drawImage(ib.infoImages[3], 88, 104, Graphics.HCENTER|Graphics.VCENTER);
                }
            }
            break;
        }

        this.painting = false;
    }
}
