/*
 * Holds the game's images in public fields of a lazily created singleton, in three sets: buttons,
 * menu and HUD. Each set has a load method that reads PNG resources and a release method that
 * drops the references. Every load catches a failure for each image on its own and stores null, so
 * a missing file empties only that slot, and code drawing from these fields must check for null or
 * a valid index. Release puts every slot of its set back to null so the images can be garbage
 * collected, and a later load fills them again.
 */
import javax.microedition.lcdui.Image;

public class ImageBank {

    private static ImageBank instance = null;
    
    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ImageBank getInstance() {
        if (instance == null) {
            instance = new ImageBank();
        }
        return instance;
    }
    
    private ImageBank() {
        
    }
    
    /**
     * Slot i holds /images/buttons/i.png, for i from 0 to 6. BaseCanvas.drawButtonIcons indexes
     * this array.
     */
    public Image[] buttonImages = new Image[7];
    
    public void loadButtons() {
        
        for (int i = 0; i < buttonImages.length; i++) {
            try {
                buttonImages[i] = Image.createImage("/images/buttons/" + i + ".png");
            } catch (Exception e) {
                buttonImages[i] = null;
            }
        }
        
    }
    
    public void releaseButtons() {
        
        for (int i = 0; i < buttonImages.length; i++) {
            buttonImages[i] = null;
        }
        
    }
    
    public Image menuBackImage = null;
    public Image menuHeaderImage = null;
    /**
     * The first index is the item id. The second is 0 for the plain image and 1 for the
     * highlighted one, loaded from /images/menu/id_0.png and id_1.png. MenuScreen uses column 1
     * for the selected row and row 5 for the sound-off image.
     */
    public Image[][] menuItemImages = new Image[7][2];
    public Image selectHeaderImage = null;
    /**
     * Same layout as menuItemImages, loaded from /images/select, for four items.
     */
    public Image[][] selectItemImages = new Image[4][2];
    
    public void loadMenuImages() {
        
        try {
            menuBackImage = Image.createImage("/images/menu/back.png");
        } catch (Exception e) {
            menuBackImage = null;
        }
        
        try {
            menuHeaderImage = Image.createImage("/images/menu/header.png");
        } catch (Exception e) {
            menuHeaderImage = null;
        }
        
        // Each variant is tried on its own, so a missing _1 image does not lose the _0 one. For i
        // = 3 the paths are /images/menu/3_0.png and /images/menu/3_1.png.
        for (int i = 0; i < menuItemImages.length; i++) {
            
            try {
                menuItemImages[i][0] = Image.createImage("/images/menu/" + i + "_0.png");
            } catch (Exception e) {
                menuItemImages[i][0] = null;
            }
            
            try {
                menuItemImages[i][1] = Image.createImage("/images/menu/" + i + "_1.png");
            } catch (Exception e) {
                menuItemImages[i][1] = null;
            }
            
        }
        
        try {
            selectHeaderImage = Image.createImage("/images/select/header.png");
        } catch (Exception e) {
            selectHeaderImage = null;
        }
        
        for (int i = 0; i < selectItemImages.length; i++) {
            
            try {
                selectItemImages[i][0] = Image.createImage("/images/select/" + i + "_0.png");
            } catch (Exception e) {
                selectItemImages[i][0] = null;
            }
            
            try {
                selectItemImages[i][1] = Image.createImage("/images/select/" + i + "_1.png");
            } catch (Exception e) {
                selectItemImages[i][1] = null;
            }
            
        }
        
    }
    
    public void releaseMenuImages() {
        
        menuBackImage = null;
        menuHeaderImage = null;
        
        for (int i = 0; i < menuItemImages.length; i++) {
            menuItemImages[i][0] = null;
            menuItemImages[i][1] = null;
        }
        
        selectHeaderImage = null;
        
        for (int i = 0; i < selectItemImages.length; i++) {
            selectItemImages[i][0] = null;
            selectItemImages[i][1] = null;
        }
        
    }
    
    public Image backImage = null;
    /**
     * infoImages load from /images/i_0.png to i_3.png, and spriteImages from /images/e_0.png to
     * e_4.png.
     */
    public Image[] infoImages = new Image[4];
    public Image[] spriteImages = new Image[5];
    
    public void loadHudImages() {
        
        try {
            backImage = Image.createImage("/images/back.png");
        } catch (Exception e) {
            backImage = null;
        }
        
        for (int i = 0; i < infoImages.length; i++) {
            
            try {
                infoImages[i] = Image.createImage("/images/i_" + i + ".png");
            } catch (Exception e) {
                infoImages[i] = null;
            }
            
        }
        
        for (int i = 0; i < spriteImages.length; i++) {
            
            try {
                spriteImages[i] = Image.createImage("/images/e_" + i + ".png");
            } catch (Exception e) {
                spriteImages[i] = null;
            }
            
        }
        
    }
    
    public void releaseHudImages() {
        
        backImage = null;
        
        for (int i = 0; i < infoImages.length; i++) {
            infoImages[i] = null;
        }
        
        for (int i = 0; i < spriteImages.length; i++) {
            spriteImages[i] = null;
        }
        
    }
    
}
