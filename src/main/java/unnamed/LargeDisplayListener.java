/*
 * Forwards each button action to the owning ScaleFactorsParam's applyLarge method and does no work
 * of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LargeDisplayListener implements ActionListener {

	final ScaleFactorsParam owner;

	LargeDisplayListener(final ScaleFactorsParam owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.applyLarge();
	}
}
