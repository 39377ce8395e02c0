/*
 * Lets a user with the receiptWeight privilege edit the receipt's sale amounts through a weight
 * entry form. The amounts are wrapped in a table model, the form edits that model, and its rows
 * are written back to the receipt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class WeighReceiptListener implements ActionListener {
    
    final GastroReceiptPanel view;
    
    WeighReceiptListener(GastroReceiptPanel view) {
        this.view = view;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.receiptWeight, " ")) {
            return;
        }
        
        WeightTableModel adapter = new WeightTableModel(view.receipt.getSaleAmountArray());
        WeightEntryPanel form = new WeightEntryPanel(view.dialogs, "Odczytaj wag\u0119 paragonu", adapter);
        view.dialogs.showTab(form, true);
        // Runs after showTab returns, so the adapter's rows are saved whether or not they were
        // edited.
        view.receipt.setSaleAmounts(adapter.getRows());
    }
    
}
