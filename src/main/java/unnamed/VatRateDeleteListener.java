package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button handler: removes the VAT rate in the selected row after confirmation.
 */
class VatRateDeleteListener implements ActionListener {

	final VatRateListEditor owner;

	VatRateDeleteListener(VatRateListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.removeRate(owner.table.getSelectedRow());
	}
}
