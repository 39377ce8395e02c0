package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the large layout when its button is pressed.
 */
class LargeDisplayListener implements ActionListener {

	final ScalingParamsPanel owner;

	LargeDisplayListener(final ScalingParamsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.applyLarge();
	}
}
