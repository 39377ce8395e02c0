package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Key scope for the product list; every key is reported as handled, and KEY_RELEASED forwards to the
 * owner's owner accept().
 */
class ProductListKeyListener implements KeyScope {

    final ProductImageScreen settings;
    final ImageKeyboardPanel owner;

    ProductListKeyListener(ImageKeyboardPanel owner, ProductImageScreen settings) {

        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public boolean onKeyPressed(Component component, int code, KeyEvent e) {

        switch (code) {

            case KeyEvent.KEY_RELEASED:

                owner.owner.accept();
                break;
        }

        return true;
    }
}
