/*
 * Copies the give-change checkbox state into the record through setFixed on every change event.
 * Swing also sends change events on rollover and press, so the same value may be written several
 * times.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GiveChangeListener implements ChangeListener {
	final CurrencyEditPanel owner;

	GiveChangeListener(CurrencyEditPanel currencyEditPanel) {
		this.owner = currencyEditPanel;
	}

	public void stateChanged(ChangeEvent e) {
		this.owner.currency.setFixed(this.owner.giveChangeBox.isSelected());
	}
}
