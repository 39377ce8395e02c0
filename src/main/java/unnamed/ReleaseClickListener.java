package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ClickListener przycisku podrzędnego tankowania w oknie tankowań.
 */
class ReleaseClickListener implements ActionListener {
	/**
	 * Dystrybutor, z którym zdefiniowany listener
	 */
	final DispenserPanel dispenser;

	/**
	 * 
	 * @param dispenser
	 *            - dystrybutor przypisany do tego przycisku
	 */
	ReleaseClickListener(DispenserPanel dispenser) {
		this.dispenser = dispenser;
	}

	/**
	 * Wykonuje akcję dla wybranego tankowania i zamyka okno tankowań.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Reserved fillings are taken off the sale; otherwise unlock mode force-unlocks and normal
		// mode adds to the receipt.
		if (!this.dispenser.isReserved()) {
			if (this.dispenser.owner.isUnlockSelected()) {
				this.dispenser.owner.forceUnlockQueueDispenser(this.dispenser);
				// parentDispenser and its queueDialog must be non-null, which holds only while the
				// parent's dialog is open.
				this.dispenser.parentDispenser.queueDialog.setVisible(false);
			} else {
				this.dispenser.addToReceipt();
				this.dispenser.parentDispenser.queueDialog.setVisible(false);
			}
		} else {
			this.dispenser.owner.removeSaleItem(this.dispenser);
			this.dispenser.parentDispenser.queueDialog.setVisible(false);
		}
	}
}
