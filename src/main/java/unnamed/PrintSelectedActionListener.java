/*
 * Prints a label for one product. The plan comes from the selected row of PricePlanListDialog's
 * table and the product from the selected row of this screen's table, and the result is reported
 * in a dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintSelectedActionListener implements ActionListener {
	final PromoListScreen owner;

	PrintSelectedActionListener(PromoListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The click is ignored unless a printer callback exists and both tables have a selected
		// row.
		if (owner.labelPrinter != null && owner.owner.table.getSelectedRow() > -1 && owner.table.getSelectedRow() > -1) {
			int colNo = owner.owner.table.getSelectedRow();
			int pliNo = owner.table.getSelectedRow();
			
			try {
				ItemRow item;
				if (owner.owner.viewSelector.getSelectedIndex() == 0) {
					item = owner.productData.getItem(colNo);
				} else {
					item = owner.productData.getItemOrNull(colNo);
				}
				if (item == null) {
					return;
				}
				

				// pliNo picks the product document inside the plan, which is passed to
				// onPlanUpdated together with the plan's start and end dates.
				owner.labelPrinter.onPlanUpdated(item.getStartDate(), item.getEndDate(), item.getDocument(pliNo), true);
				owner.dialogFactory.showInfo("", Translations.getInstance().getString("TVEPricePlan.Wydruk_etykiet_zaladowany_do_bufora"));
			
			} catch (ShiftException e1) {
				e1.printStackTrace();
				owner.dialogFactory.showError(Translations.getInstance().getString("TVEPricePlan.Blad_podczas_wydruku"), e1.getLocalizedMessage());
			} 
		}
	}
}
