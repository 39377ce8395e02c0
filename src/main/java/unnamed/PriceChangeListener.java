/*
 * On each change of the date chooser, copies its date to the document as the issue date and
 * reloads serials from the document's stock checker into the editor's items. It then lets the
 * document re-apply automatic pricing. When applyAutoPricing returns true, it warns the user and
 * refreshes every table row.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

class PriceChangeListener implements ChangeListener {

	final ExternalDeliveryEditor3 owner;

	@Override
	public void stateChanged(ChangeEvent changeevent) {
		try {
			owner.getDocument().setIssueDate(owner.dateChooser.getDate());
			StockChecker stockchecker = owner.getDocument().getStockChecker();
			// Without a stock checker the previous items are kept; a failed load sets them to
			// null.
			if (stockchecker != null) {
				try {
					owner.items = stockchecker.getSerials();
				} catch (DataException documentexception) {
					documentexception.printStackTrace();
					owner.items = null;
				}
			}
			// The flag passed is true only for a non-null, non-empty serial array.
			if (owner.getDocument().applyAutoPricing(
					owner.items != null && owner.items.length > 0)) {
				owner.session
						.showWarning(
								DeliveryMessages2
										.getInstance()
										.getString(
												"TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie"),
								DeliveryMessages2
										.getInstance()
										.getString(
												"TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie_by_spelnialy_warunki_kontraktow"));
				owner.dataModel.refreshRows();
				// Example: 5 rows fire an update for rows 0 to 4, all columns (-1), type UPDATE.
				owner.dataModel.fireTableChanged(new TableModelEvent(
						owner.dataModel, 0, owner.dataModel.getRowCount() - 1,
						-1, TableModelEvent.UPDATE));
			}
		} catch (DocumentException documentexception1) {
			// A DocumentException at any step is printed and the later steps are skipped, though
			// the issue date may already have been set.
			documentexception1.printStackTrace();
		}
	}

	PriceChangeListener(ExternalDeliveryEditor3 mainpanel) {
		owner = mainpanel;
	}
}
