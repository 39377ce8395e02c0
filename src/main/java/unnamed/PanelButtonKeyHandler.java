/*
 * Keyboard handler holding a button name and a ReceiptOperationPanel. On a key-release event it
 * finds the named button on that panel and clicks it. Other event ids and missing buttons are
 * ignored, and it returns true in every case.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

class PanelButtonKeyHandler implements KeyScope {
    String buttonName;
    final ReceiptOperationPanel owner;

    PanelButtonKeyHandler(final ReceiptOperationPanel receiptOperationPanel, final String s) {
        super();
        this.owner = receiptOperationPanel;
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
