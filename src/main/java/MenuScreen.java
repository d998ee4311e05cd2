/*
 * Singleton main menu drawn over the backdrop: a vertical list of item images in which up and down
 * move a wrapping selection and the action key acts on the selected item. menuItems holds item ids
 * that also index the rows of ImageBank.menuItemImages. action switches on the id, not the
 * position, so the compact list without item 0 and the full list share the same handling. Toggling
 * sound flips SoundManager's flag and calls refresh so the item's image updates.
 */
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BackdropScreen {
    
    private static MenuScreen instance = null;
    
    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }
    
    /**
     * Item ids. 5 is absent because it is the sound-off image for item 4, chosen in paint.
     */
    private static final int[] COMPACT_MENU_ITEMS = { 1, 2, 3, 4, 6 };
    private static final int[] FULL_MENU_ITEMS = { 0, 1, 2, 3, 4, 6 };
    
    private int[] menuItems = null;

    private MenuScreen() {
        
        useCompactMenu();
        
    }
    
    public void useCompactMenu() {
        menuItems = COMPACT_MENU_ITEMS;
    }
    
    public void useFullMenu() {
        menuItems = FULL_MENU_ITEMS;
    }
    
    /**
     * Index into menuItems, not an item id.
     */
    private int selectedIndex = 0;
    
    public void onEnter() {
        super.onEnter();
    }
    
    public void startMoveUp(boolean waspressed) {
        
        SoundManager.getInstance().playClick();
        
        // Wraps from the first item to the last, and startMoveDown wraps the other way.
        selectedIndex--;
        if (selectedIndex < 0) {
            selectedIndex = menuItems.length - 1;
        }
        
        refresh();
        
    }
    
    public void startMoveDown(boolean waspressed) {
        
        SoundManager.getInstance().playClick();
        
        selectedIndex++;
        if (selectedIndex >= menuItems.length) {
            selectedIndex = 0;
        }
        
        refresh();
        
    }
    
    public void action(boolean waspressed) {
        
        SoundManager.getInstance().playClick();
        
        // Ids with no case do nothing beyond the click sound.
        switch (menuItems[selectedIndex]) {
            
            case 0:
                MainCanvas.getInstance().setScreen(GameScreen.getInstance());
                break;
            case 1:
                MainCanvas.getInstance().setScreen(LevelMenu.getInstance());
                break;
            case 2:
                MainCanvas.getInstance().setScreen(AboutScreen.getInstance());
                break;
            case 3:
                // Calls enterViewState before showing the screen, so the table opens in view state.
                ResultScreen.getInstance().enterViewState();
                MainCanvas.getInstance().setScreen(ResultScreen.getInstance());
                break;
            case 4:
                SoundManager.getInstance().enabled = !SoundManager.getInstance().enabled;
                refresh();
                break;
            case 6:
                Main.getInstance().notifyDestroyed();
                break;
            
        }
        
    }
    
    public void paint(Graphics g) {
        
        super.paint(g);
        
        ImageBank imageBank = ImageBank.getInstance();
        
        // Splits 158 pixels below MENU_TOP among the items. Six items give rows of 26 pixels and
        // five give 31, and any remainder is left unused.
        int rowHeight = 158 / menuItems.length;
        
        if (imageBank.menuHeaderImage != null) {
            
            g.drawImage(imageBank.menuHeaderImage,
                SCREEN_WIDTH / 2,
                25,
                Graphics.HCENTER | Graphics.VCENTER);
            
        }
        
        // Each item is centred on its row, so with six items the centres fall at 63, 89, 115, 141,
        // 167 and 193.
        int offset = rowHeight >> 1;
        int i, key, value;
        
        for (i = 0; i < menuItems.length; i++, offset += rowHeight) {
        
            key = menuItems[i];
            value = 0;
            if (i == selectedIndex) {
                value = 1;
            }
            
            // the sound item shows its "off" image when sound is disabled
            if (key == 4 && !SoundManager.getInstance().enabled) {
                key = 5;
            }
        
            if (imageBank.menuItemImages[key][value] != null) {
                g.drawImage(imageBank.menuItemImages[key][value],
                    SCREEN_WIDTH / 2,
                    BaseCanvas.MENU_TOP + offset,
                    Graphics.HCENTER | Graphics.VCENTER);
            }
            
        }
        
    }
    
}
