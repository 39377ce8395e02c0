package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Enter moves focus to the next field of the current mode. From the last field, or when there is
 * no next field, it clicks OK. Other action codes are consumed without effect.
 */
class KeyHandler implements KeyScope {
    final VirtualKeyboardHandler handler;

    KeyHandler(VirtualKeyboardHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handleKey(Component activeComponent, int actionCode, KeyEvent event) {
        if (actionCode != KeyEvent.KEY_RELEASED) {
            return true;
        }
        switch (handler.owner.inputMode) {
            case 0: {
                if (handler.owner.inputSettings.showsPriceField()) {
                    if (handler.owner.quantityField.hasFocus()) {
                        handler.owner.priceField.requestFocus();
                        return true;
                    }
                }
                break;
            }
            case 1: {
                if (handler.owner.inputSettings.showsPriceField()) {
                    if (handler.owner.quantityField.hasFocus()) {
                        handler.owner.valueField.requestFocus();
                        return true;
                    }
                }
                break;
            }
            case 3: {
                if (handler.owner.packCountField.hasFocus()) {
                    handler.owner.packSizeField.requestFocus();
                    return true;
                }
                if (handler.owner.packSizeField.hasFocus()) {
                    handler.owner.packPriceField.requestFocus();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        handler.owner.okButton.doClick();
        return true;
    }

}
