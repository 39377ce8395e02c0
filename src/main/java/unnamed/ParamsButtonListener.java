package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the scaling window from the parameter list's edit button.
 */
class ParamsButtonListener implements ActionListener {

	final ScaleFactorsParam owner;

	ParamsButtonListener(final ScaleFactorsParam owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.context.showTab(this.owner, true);
	}
}
