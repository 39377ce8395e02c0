package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the inventory analysis: closes the window through setModal(false).
 */
class ConfirmTask2 implements ActionListener {

	final InventoryAnalysisPanel owner;

	ConfirmTask2(InventoryAnalysisPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.setModal(false);
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}
}
