/*
 * Keyboard handler that ReceiptOperationButtonModel binds to each operation key. On key release it
 * looks the button up by caption on the ReceiptScreen and clicks it. It returns true for every
 * event.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

class OperationButtonKeyHandler implements KeyScope {
    String buttonName;
    final ReceiptScreen owner;

    OperationButtonKeyHandler(final ReceiptScreen receiptScreen, final String s) {
        super();
        this.owner = receiptScreen;
        this.buttonName = s;
    }

    @Override
    public boolean handleKey(final Component component, final int id, final KeyEvent keyEvent) {
        final JButton button = this.owner.findButton(this.buttonName);
        if (button != null && id == KeyEvent.KEY_RELEASED) {
            button.doClick();
        }
        return true;
    }
}
