/*
 * Swing action tied to the partial clearing dialog. Its actionPerformed is empty, so invoking it
 * changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderAction extends AbstractAction {

	final PartialClearingDialog dialog;

	PlaceholderAction(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

	}

}
