package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button handler: opens the VAT rate in the selected row.
 */
class VatRateEditListener implements ActionListener {

	final VatRateListEditor owner;

	VatRateEditListener(VatRateListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editRate(owner.table.getSelectedRow());
	}
}
