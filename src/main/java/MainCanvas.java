/*
 * Singleton full-screen canvas that holds the current Playfield and passes it every input,
 * visibility and paint event. setScreen swaps screens, calling onLeave on the old one before
 * onEnter on the new one. keyPressed and keyReleased turn raw key codes into the Playfield's
 * movement, action, soft-key and digit calls, with a separate keypad layout when the platform
 * property names the Nokia 3650. Every handler returns at once while no screen is set.
 */
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends BaseCanvas {
    
    private static MainCanvas instance = null;
    
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }
    
    /**
     * Read once when the class loads; any other or missing platform string selects the default
     * layout.
     */
    public static final boolean isNokia3650 = "Nokia3650".equals(System.getProperty("microedition.platform"));

    private MainCanvas() {
        
    }

    /**
     * Null until setScreen is first called; while it is null, input and paint are ignored.
     */
    private Playfield currentScreen = null;
    
    /**
     * Passing the current screen again runs its onLeave and then its onEnter, and passing null
     * leaves no screen. active is set to true on the new screen before onEnter, then repaint
     * requests a paint with it.
     */
    public void setScreen(Playfield screen) {
        
        if (currentScreen != null) {
            currentScreen.onLeave();
        }
        
        currentScreen = screen;
        
        if (currentScreen != null) {
            currentScreen.active = true;
            currentScreen.onEnter();
        }
        
        repaint();
        
    }
    
    public void keyPressed(int keyCode) {
        
        if (currentScreen == null) {
            return;
        }
        
        // Negative codes map the same way in both layouts and pass true to the movement and action
        // calls, while keypad keys pass false.
        if (isNokia3650) {
            
            switch (keyCode) {
                
                case -1: currentScreen.startMoveUp(true); break;
                case -2: currentScreen.startMoveDown(true); break;
                case -3: currentScreen.startMoveLeft(true); break;
                case -4: currentScreen.startMoveRight(true); break;
                case -8: currentScreen.pressClear(); break;
                case -7: currentScreen.pressRightSoft(); break;
                case -6: currentScreen.pressLeftSoft(); break;
                case -5: currentScreen.action(true); break;
                
                // 48, 50, 56 and 57 are the codes of '0', '2', '8' and '9'. On this layout '0'
                // moves up, '2' left, '8' down and '9' right.
                case 48: currentScreen.startMoveUp(false); break;
                case 50: currentScreen.startMoveLeft(false); break;
                case 56: currentScreen.startMoveDown(false); break;
                case 57: currentScreen.startMoveRight(false); break;
                
                case '*': currentScreen.pressStar(); break;
                // On this layout '#' also serves as the action key, since '5' has no case here.
                case '#': currentScreen.pressHash(); currentScreen.action(false); break;
                
            }
            
        } else {
            
            switch (keyCode) {
                
                case -1: currentScreen.startMoveUp(true); break;
                case -2: currentScreen.startMoveDown(true); break;
                case -3: currentScreen.startMoveLeft(true); break;
                case -4: currentScreen.startMoveRight(true); break;
                case -8: currentScreen.pressClear(); break;
                case -7: currentScreen.pressRightSoft(); break;
                case -6: currentScreen.pressLeftSoft(); break;
                case -5: currentScreen.action(true); break;
                
                // Keys 1 to 9 form a 3×3 direction pad. Corner keys start two directions, so '1'
                // starts up and left, and the centre key '5' is action.
                case '1': currentScreen.startMoveUp(false); currentScreen.startMoveLeft(false); break;
                case '2': currentScreen.startMoveUp(false); break;
                case '3': currentScreen.startMoveUp(false); currentScreen.startMoveRight(false); break;
                case '4': currentScreen.startMoveLeft(false); break;
                case '5': currentScreen.action(false); break;
                case '6': currentScreen.startMoveRight(false); break;
                case '7': currentScreen.startMoveDown(false); currentScreen.startMoveLeft(false); break;
                case '8': currentScreen.startMoveDown(false); break;
                case '9': currentScreen.startMoveDown(false); currentScreen.startMoveRight(false); break;
                
                case '*': currentScreen.pressStar(); break;
                case '#': currentScreen.pressHash(); break;
                
            }
            
        }
        
        // Runs after the switch for every digit on both layouts, so '2' both starts a move and
        // reports digit 2.
        if (keyCode >= '0' && keyCode <= '9') {
            currentScreen.pressDigit(keyCode - '0');
        }
        
    }
    
    public void keyReleased(int keyCode) {
        
        if (currentScreen == null) {
            return;
        }
        
        // Digit release is reported before the switch, the reverse of the order in keyPressed.
        if (keyCode >= '0' && keyCode <= '9') {
            currentScreen.releaseDigit(keyCode - '0');
        }
        
        if (isNokia3650) {
            
            // Each release case mirrors the matching press case, with stop and release calls in
            // place of start and press calls.
            switch (keyCode) {
                
                case -1: currentScreen.stopMoveUp(true); break;
                case -2: currentScreen.stopMoveDown(false); break;
                case -3: currentScreen.stopMoveLeft(false); break;
                case -4: currentScreen.stopMoveRight(false); break;
                case -8: currentScreen.releaseClear(); break;
                case -7: currentScreen.releaseRightSoft(); break;
                case -6: currentScreen.releaseLeftSoft(); break;
                case -5: currentScreen.releaseAction(false); break;
                
                case 48: currentScreen.stopMoveUp(false); break;
                case 50: currentScreen.stopMoveLeft(false); break;
                case 56: currentScreen.stopMoveDown(false); break;
                case 57: currentScreen.stopMoveRight(false); break;
                
                case '*': currentScreen.releaseStar(); break;
                case '#': currentScreen.releaseHash(); currentScreen.releaseAction(false); break;
                
            }
            
        } else {
            
            switch (keyCode) {
                
                case -1: currentScreen.stopMoveUp(true); break;
                case -2: currentScreen.stopMoveDown(false); break;
                case -3: currentScreen.stopMoveLeft(false); break;
                case -4: currentScreen.stopMoveRight(false); break;
                case -8: currentScreen.releaseClear(); break;
                case -7: currentScreen.releaseRightSoft(); break;
                case -6: currentScreen.releaseLeftSoft(); break;
                case -5: currentScreen.releaseAction(false); break;
                
                case '1': currentScreen.stopMoveUp(false); currentScreen.stopMoveLeft(false); break;
                case '2': currentScreen.stopMoveUp(false); break;
                case '3': currentScreen.stopMoveUp(false); currentScreen.stopMoveRight(false); break;
                case '4': currentScreen.stopMoveLeft(false); break;
                case '5': currentScreen.releaseAction(false); break;
                case '6': currentScreen.stopMoveRight(false); break;
                case '7': currentScreen.stopMoveDown(false); currentScreen.stopMoveLeft(false); break;
                case '8': currentScreen.stopMoveDown(false); break;
                case '9': currentScreen.stopMoveDown(false); currentScreen.stopMoveRight(false); break;
                
                case '*': currentScreen.releaseStar(); break;
                case '#': currentScreen.releaseHash(); break;
                
            }
            
        }
        
    }
    
    /**
     * Forwards the canvas becoming visible to the screen's onShow, and hideNotify forwards onHide.
     * Neither calls onEnter or onLeave.
     */
    public void showNotify() {
        
        if (currentScreen == null) {
            return;
        }
        
        currentScreen.onShow();
        
    }
    
    public void hideNotify() {
        
        if (currentScreen == null) {
            return;
        }
        
        currentScreen.onHide();
        
    }
    
    public void paint(Graphics g) {
        
        if (currentScreen == null) {
            return;
        }
        
        // Resets the clip before delegating, so each screen starts painting from a full-screen
        // clip.
        clipToScreen(g);
        
        currentScreen.paint(g);
        
    }
    
}
