/*
 * Keyboard handler bound to one SafeButtonModel button name. On key release it finds the button
 * through the model's owning panel and clicks it. It returns true for every event, whether or not
 * a click happened.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

class SafeButtonKeyHandler implements KeyScope {
    String buttonName;
    final SafeButtonModel owner;

    SafeButtonKeyHandler(final SafeButtonModel safeButtonModel, final String s) {
        super();
        this.owner = safeButtonModel;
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
