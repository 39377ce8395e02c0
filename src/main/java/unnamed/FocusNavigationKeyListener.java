package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Nawigacja miedzy polami edycyjnymi.
 */
class FocusNavigationKeyListener implements KeyScope {
	/**
	 * Wlasciciel.
	 */
	final InvoiceDialog owner;

	FocusNavigationKeyListener(final InvoiceDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(final Component component, final int key, final KeyEvent keyevent) {
		// Only KEY_RELEASED moves focus, cycling the payment days, the payment form, then third or fourth
		// depending on polishCountry (the foreign NIP check), and back to the payment days.
		if (key == KeyEvent.KEY_RELEASED) {
			if (component == owner.paidField)
				owner.accountCombo.requestFocusInWindow();
			else if (component == owner.accountCombo) {
				if (owner.polishCountry)
					owner.thirdField.requestFocusInWindow();
				else
					owner.fourthField.requestFocusInWindow();
			}
			else if (component == owner.thirdField)
				owner.fourthField.requestFocusInWindow();
			else if (component == owner.fourthField)
				owner.paidField.requestFocusInWindow();
		}
		// Returns true for every key, including ones that are not handled here.
		return true;
	}
}
