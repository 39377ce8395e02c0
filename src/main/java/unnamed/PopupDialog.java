package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Dialog opened over a frame; it closes on the Escape key, can be centred on the screen and
 * brought to the front.
 */
public class PopupDialog extends JDialog implements Listener {

    private EscapeKeyDispatcher keyDispatcher = new EscapeKeyDispatcher();

    public PopupDialog(Frame parent) {
        super(parent);
        keyDispatcher.dialog = this;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
    }

    /**
     * Centres the dialog on the screen; call it after pack, when the size is known.
     */
    public void positionDialog() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    @Override
    public void activate() {
        toFront();
        requestFocus();
    }

    @Override
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
        super.dispose();
    }
}
