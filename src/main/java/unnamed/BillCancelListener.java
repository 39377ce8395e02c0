package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the close button shown after a failed bill operation.
 */
class BillCancelListener implements ActionListener {
	/** An exception that has to be handled with. */
	final DeviceException2 error;
	
	final DialogView dialog;
	
	/** An object that is the owner of this functionality. */
	final BillBirdBillSession owner;
	
	/**
	 * Create an instance of an object with initiated properties.
	 * 
	 * @param owner An owner of this functionality.
	 * @param error An exception that has to be handled.
	 * @param dialog An object for user interaction.
	 */
	BillCancelListener(BillBirdBillSession owner,
			DeviceException2 error, DialogView dialog) {
		this.owner = owner;
		this.error = error;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A BillException closes the dialog silently. Any other error is passed on to the dialog
		// owner.
		if (error.getCause() instanceof BillException)
			dialog.notifyDone();
		else
			dialog.showError(error);
	}
}
