package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class PrintToggleKeyListener implements KeyScope {

        @Override
        public boolean onKey( Component sender, int Key, KeyEvent e ) {
            // Handling only presses stops the key release from
            // toggling the box back.
            if( Key == KeyEvent.KEY_PRESSED ){
                owner.printCheckBox.setSelected( !owner.printCheckBox.isSelected() );
                return true;
            }
            return false;
        }

	PrintToggleKeyListener(PaymentDialog owner) {
		this.owner = owner;

	}

	final PaymentDialog owner;
    }
