/*
 * On a change event, copies the date picker's date into the document and refreshes form.contracts
 * from the document's stock checker. It then applies auto pricing. If prices changed, it tells the
 * user and redraws the whole table.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

class ContractPricesChangeListener implements ChangeListener {

    final SupplierDeliveryDocument form;

    ContractPricesChangeListener(SupplierDeliveryDocument form) {
        this.form = form;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        try {
            form.getDocument().setIssueDate(form.issueDatePicker.getDate());
            StockChecker checker = form.getDocument().getStockChecker();
            // With no checker, form.contracts keeps the value it held before this event.
            if (checker != null) {
                try {
                    form.contracts = checker.getSerials();
                } catch (DataException ex) {
                    ex.printStackTrace();
                    // A failed serial lookup is treated as having no contracts.
                    form.contracts = null;
                }
            }
            // Passes true only when at least one serial exists; a null array and an empty array
            // both pass false.
            if (form.getDocument().applyAutoPricing(form.contracts != null && form.contracts.length > 0)) {
                form.session.showInfo(DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie"), DeliveryMessages2.getInstance().getString("TVEZamowienieZewnetrzne.Zmienione_zostaly_ceny_na_dokumencie_by_spelnialy_warunki_kontraktow"));
                form.dataModel.refreshRows();
                // The event reports every row and column as updated, so an empty table is also
                // covered.
                form.dataModel.fireTableChanged(new TableModelEvent(form.dataModel));
            }
        } catch (DocumentException ex) {
            // Any DocumentException in the block is printed, and the remaining steps are skipped.
            ex.printStackTrace();
        }

    }
}
