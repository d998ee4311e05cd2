import javax.microedition.lcdui.Graphics;

/**
 * The level menu. Extends from {@link BackdropScreen}.
 * <p>
 * Contains information about the levels and shows possible levels to the user.
 * The user can select one of the predefined levels which will trigger a transition
 * to the game screen ({@link GameScreen}) with the requested level.
 */
public class LevelMenu extends BackdropScreen
{
    private static LevelMenu instance = null;


    protected static final int MENU_WIDTH  = 176;
    protected static final int MENU_HEIGHT = 192;

    private static final int [] LEVELS = new int []{ 0, 1, 2, 3 };
    private              int [] levels = LevelMenu.LEVELS;
    private              int    selected = 0;


    public static LevelMenu getInstance()
    {
        if( LevelMenu.instance == null )
            LevelMenu.instance = new LevelMenu();

        return LevelMenu.instance;
    }


    private LevelMenu()
    {
    }


    public void startMoveUp( boolean pressed )
    {
        // Play cursor move sound.
        SoundManager.getInstance().playClick();

        this.selected--;

        if( this.selected < 0 )
        {
            // Moving up from the first item wraps round to the last one.
            this.selected = this.levels.length-1;
        }

        // Repaint the new menu item.
        refresh();
    }


    public void startMoveDown( boolean pressed )
    {
        // Play cursor move sound.
        SoundManager.getInstance().playClick();

        this.selected++;

        if( this.selected >= this.levels.length )
        {
            // Moving down past the last item wraps round to the first one.
            this.selected = 0;
        }

        // Repaint the new menu item.
        refresh();
    }


    public void action( boolean pressed )
    {
        // Play select sound.
        SoundManager.getInstance().playClick();

        // Make the game screen start the selected level.
        GameScreen.getInstance().setLevel(this.levels[this.selected]);

        // Show the game screen on the main canvas.
        MainCanvas.getInstance().setScreen(GameScreen.getInstance());
    }


    public void pressRightSoft()
    {
        // Play cancel sound.
        SoundManager.getInstance().playClick();

        MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
    }


    public void paint( Graphics g )
    {
        super.paint(g);

        ImageBank ib = ImageBank.getInstance();

        // Calculate the height for a menu item; the items share 142 pixels.
        int itemHeight = 142/this.levels.length;

        // Print the header.
        if( ib.selectHeaderImage != null )
        {
            g.drawImage(ib.selectHeaderImage, LevelMenu.MENU_WIDTH>>1, 25, Graphics.HCENTER|Graphics.VCENTER);
        }

        // Loop through every item and draw it, highlighting the selected one.
        int y = BaseCanvas.MENU_TOP+(itemHeight>>1);

        for( int i = 0 ; i < this.levels.length ; i++ )
        {
            // Column 0 of selectItemImages is the normal image and column 1 the highlighted one.
            int imgnr = 0;

            if( i == this.selected )
            {
                imgnr = 1;
            }

            // The level id picks the image row, so selectItemImages needs a row for every value in
            // levels.
            if( ib.selectItemImages[this.levels[i]][imgnr] != null )
            {
                g.drawImage(ib.selectItemImages[this.levels[i]][imgnr], LevelMenu.MENU_WIDTH>>1, y, Graphics.HCENTER|Graphics.VCENTER);
            }
            y += itemHeight;
        }

        // Draw the button icons.
        BaseCanvas.drawButtonIcons(g, -1, 4);
    }
}
