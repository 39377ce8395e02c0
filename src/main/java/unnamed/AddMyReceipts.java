/*
 * Button handler that runs the bill selection over the receipt's bill set and shows any editing
 * error in a dialog. Afterwards it refreshes the bottom panel, switches to the receipts tab when
 * that panel exists, and redraws the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMyReceipts implements ActionListener {

    final GastroReceiptPanel d;

    AddMyReceipts(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            ReceiptLineSet set = d.receipt.getBills();
            set.select(new ReceiptBillProvider(d.dialogs, set));
        }
        catch (ReceiptEditingException ex) {
            d.dialogs.showError(Translations.
                    getInstance().
                    getString("TVEReceipt.Blad_podczas_dodawania_Moich_rachunkow"),
                    ex.getMessage(), ex);
        }
        // These steps come after the try/catch, so they run whether or not the selection failed.
        if (d.bottomPanel2 != null) {
            d.bottomPanel2.refresh();
        }
        if (d.myReceiptsPanel != null) {
            d.tabs.setSelectedComponent(d.myReceiptsPanel);
        }
        d.refreshView();
    }
}
