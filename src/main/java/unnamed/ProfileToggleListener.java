/*
 * Reacts to the automatic profile radio changing either way and swaps which group of controls is
 * editable.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProfileToggleListener implements ItemListener {

	final CompositeSettingsDialog dialog;

	ProfileToggleListener(CompositeSettingsDialog dialog) {
		this.dialog = dialog;

	}
	

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The button group also deselects this radio when the own profile is picked, so one
		// listener covers both directions.
		dialog.setCheckEnabled(this.dialog.autoLayoutRadio.isSelected()); 
		dialog.setComboEnabled(!this.dialog.autoLayoutRadio.isSelected());
	}
}
