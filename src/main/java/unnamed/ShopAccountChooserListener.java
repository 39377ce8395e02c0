/*
 * Lets the user pick the shop's bank account for the document. Configured accounts are shown in a
 * two-column table of label and number; with none configured, one row built from the receipt
 * settings' default account is shown instead. A chosen row is written to the document, and the
 * account label is refreshed later on the event queue.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ShopAccountChooserListener implements ActionListener {
    ShopAccountChooserListener(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SimpleTableData simpleTableData = new SimpleTableData();
        BankAccount3[] bankAccountArr = this.owner.receiptSettings.getBankAccounts();
        simpleTableData.setTitle(NonFoodMessages.getInstance().getString("TVEInvoiceVAT.Wybierz_konto_sklepu"));
        simpleTableData.setColumnWidth(0, 2);
        simpleTableData.setColumnWidth(1, 2);
        // An empty account list still fills row 0, so the dialog has a row to offer.
        if (bankAccountArr.length == 0) {
            simpleTableData.setCell(0, 0, "domyślne");
            simpleTableData.setCell(0, 1, this.owner.receiptSettings.getBankAccount());
        } else {
            for (int i = 0; i < bankAccountArr.length; ++i) {
                simpleTableData.setCell(i, 0, bankAccountArr[i].getAccountLabel());
                simpleTableData.setCell(i, 1, bankAccountArr[i].getAccountNumber());
            }
        }
        if (simpleTableData.getRowCount() > 0) {
            TableDialog tableDialog = new TableDialog(this.owner.host, simpleTableData, 0, PosKeyDefinitions.chooseKey, PosKeyDefinitions.cancelKey, PosKeyDefinitions.secondaryKey, PosKeyDefinitions.tertiaryKey);
            this.owner.host.showTabDialog(tableDialog, true);
            // A negative row means nothing was chosen, and the document is left as it was.
            int n = simpleTableData.getSelectedRow();
            if (n >= 0) {
                // Row n indexes bankAccountArr directly; for the default row, bank name and
                // account come from the settings.
                if (bankAccountArr.length == 0) {
                    this.owner.document.setBankAccount(this.owner.receiptSettings.getBankName(), this.owner.receiptSettings.getBankAccount());
                } else {
                    this.owner.document.setBankAccount(bankAccountArr[n].getBankName(), bankAccountArr[n].getAccountNumber());
                }
                // The label update is queued on the event queue rather than done inline.
                EventQueue.invokeLater(new AccountLabelRefresher(this));
            }
        }
    }

    final VatInvoicePanel owner;
}
