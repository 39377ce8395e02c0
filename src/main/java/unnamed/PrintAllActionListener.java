/*
 * Prints labels for all products of the plan selected in PricePlanListDialog's table. It passes
 * the plan's start date, end date and transaction to the label printer callback, then reports
 * success or the error text in a dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintAllActionListener implements ActionListener {
	final PromoListScreen owner;

	PrintAllActionListener(PromoListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing happens without a printer callback or without a selected plan row
		// (getSelectedRow returns -1).
		if (owner.labelPrinter != null && owner.owner.table.getSelectedRow() > -1) {
			int colNo = owner.owner.table.getSelectedRow();
			
			try {
				ItemRow item;
				// The first view selector entry reads with getItem and any other entry with
				// getItemOrNull; a null item ends the handler silently.
				if (owner.owner.viewSelector.getSelectedIndex() == 0) {
					item = owner.productData.getItem(colNo);
				} else {
					item = owner.productData.getItemOrNull(colNo);
				}
				if (item == null) {
					return;
				}
				

				owner.labelPrinter.onPlanCreated(item.getStartDate(), item.getEndDate(), item.getTransaction(), true);
				owner.dialogFactory.showInfo("", Translations.getInstance().getString("TVEPricePlan.Wydruk_etykiet_zaladowany_do_bufora"));
			
			} catch (DataException2 e1) {
				e1.printStackTrace();
				owner.dialogFactory.showError(Translations.getInstance().getString("TVEPricePlan.Blad_podczas_wydruku"), e1.getLocalizedMessage());
			} catch (ShiftException e1) {
				e1.printStackTrace();
				owner.dialogFactory.showError(Translations.getInstance().getString("TVEPricePlan.Blad_podczas_wydruku"), e1.getLocalizedMessage());
			}
		}
	}
}
