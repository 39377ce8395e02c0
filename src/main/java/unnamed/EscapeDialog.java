/*
 * Dialog that closes on Escape and centers itself on screen when shown. Each constructor registers
 * an EscapeKeyDispatcher2 with the current KeyboardFocusManager and dispose removes it, so a
 * dialog must be disposed to stop handling keys. While registered, the dispatcher sees key presses
 * dispatched to every window of the application.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;

public class EscapeDialog extends JDialog {
    
    private EscapeKeyDispatcher2 keyDispatcher =
            new EscapeKeyDispatcher2(this);
    
    EscapeDialog() {
        registerEscape();
    }
    
    public EscapeDialog(Window owner, String title, ModalityType modalType) {
        
        super( owner, title, modalType);
        registerEscape();
    }

    @Override
    public synchronized void setVisible(boolean b) {
        /*
            Przy pokazywaniu dialogu lub gdy jest ukryty
            wycentruj go na ekranie
         */
        if (b || !isVisible()) {
            // pack comes first so getWidth and getHeight hold the final size; e.g. a 400x300
            // dialog on a 1920x1080 screen is placed at (760, 390).
            pack();
            Toolkit toolkit = Toolkit.
                    getDefaultToolkit();
            Dimension scr_size = toolkit.
                    getScreenSize();
            setLocation(
                    (scr_size.width - getWidth()) / 2,
                    (scr_size.height - getHeight()) / 2);
        }
        super.setVisible(b);
    }

    private void registerEscape()  {
        KeyboardFocusManager manager =
                KeyboardFocusManager.
                getCurrentKeyboardFocusManager();
        manager.addKeyEventDispatcher(keyDispatcher);
    }

    @Override
    public void dispose() {
        KeyboardFocusManager manager =
                KeyboardFocusManager.
                getCurrentKeyboardFocusManager();
        manager.removeKeyEventDispatcher(keyDispatcher);
        super.dispose();
    }
}
