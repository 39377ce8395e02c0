package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Clicks the refreshable safe panel button with the bound name when the key is released. It
 * always consumes the key.
 */
class RefreshableSafeKeyHandler implements KeyScope {
    String buttonName;
    final RefreshableSafeButtonModel owner;

    RefreshableSafeKeyHandler(final RefreshableSafeButtonModel model, final String s) {
        super();
        this.owner = model;
        this.buttonName = s;
    }

    @Override
    public boolean handleKey(final Component component, final int id, final KeyEvent keyEvent) {
        final JButton button = this.owner.owner.findButton(this.buttonName);
        if (button != null && id == KeyEvent.KEY_RELEASED) {
            button.doClick();
        }
        return true;
    }
}
