/*
 * Starts label printing for the selected receipt line. It reads the session's label limit and the
 * selected table row, then opens a number-input dialog that starts at one. The entered count goes
 * to a LabelCountCallback, which checks it and does the printing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PrintLabelsListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    PrintLabelsListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        int maxLabels = MainApplication.getSessionManager().getMaxLabelsPrint();
        // The row is captured now, so the callback prints for this row even if the table selection
        // changes later.
        int selectedRow = this.owner.dialogManager.getTable().getSelectedRow();
        LabelCountCallback callback = new LabelCountCallback(this, maxLabels, selectedRow);
        INumber initialCount = TNumbersFactory.ONE;
        ApplicationContext.getInstance().getNumberInput(this.owner.dialogs, NonFoodMessages.getInstance().getString("TVEReceipt.Wydruk_etykiet"), NonFoodMessages.getInstance().getString("TVEReceipt.Ilosc_etykiet"), initialCount, callback, 0, 4, false, false, false, true, true);
        this.owner.refreshView();
    }
}
