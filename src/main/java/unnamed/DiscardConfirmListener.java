package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pyta o wyjście bez zapisu dokumentu i zamyka okno po potwierdzeniu.
 */
class DiscardConfirmListener implements ActionListener {

	final PartialClearingDialog dialog;

	DiscardConfirmListener(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The dialog closes only on a YES answer; any other answer keeps it open.
		final YesNoOption answer = dialog.appContext
				.createDialog("",
						Messages2
								.getInstance()
								.getString(
										"TVEDocCashierPartClearing.Wyjsc_bez_zapisu_dokumentu_czescioweg_odbioru"));
		if (answer == YesNoOption.YES) {
			try {
				dialog.setModal(true);
			} catch (final ProcessingException ex) {
				ex.printStackTrace();
			}
		}
	}


}
