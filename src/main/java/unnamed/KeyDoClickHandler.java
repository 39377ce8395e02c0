package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class KeyDoClickHandler implements KeyScope {

    final ProductEditPanel outer;

    KeyDoClickHandler(final ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public boolean handleKey(Component c, int KeyType, KeyEvent e) {
        if (!c.equals(this.outer.activeDescriptionArea) && !c.equals(this.outer.gastronomicArea)) {
            if (KeyType == KeyEvent.KEY_RELEASED) {
                this.outer.saveButton.doClick();
            }
            return true;
        } else {
            return false;
        }
    }
}
