/*
 * Forwards each button action to the owning ScaleFactorsParam's applyMedium method and does no
 * work of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MediumDisplayListener implements ActionListener {

	final ScaleFactorsParam owner;

	MediumDisplayListener(final ScaleFactorsParam owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.applyMedium();
	}
}
