/*
 * Lets the operator edit the receipt's table number, note and customer in a tab dialog that is
 * filled from the receipt before it is shown. On confirmation the values are written back, a
 * customer card number is assigned when one was chosen, and the table label and the view are
 * updated. Both saved values are then logged with the sale id. Any exception stops the remaining
 * steps and is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class EditReceiptDescription implements ActionListener {

    final GastroReceiptPanel d;

    EditReceiptDescription(GastroReceiptPanel d) throws ReceiptException2 {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderEntryPanel oep = new OrderEntryPanel(d.dialogs, new KeyboardStyleProvider(this),
                                                  ApplicationContext.getInstance().createCustomerList());
        try {
            // The table-number field is filled from the receipt's document number.
            oep.setTableNumber(d.receipt.getDocumentNumber());
            oep.setDescription(StringUtils.normalize(d.receipt.getSaleNote()));
            // A failure to read the customer code is ignored, so the dialog still opens without
            // one.
            try {
                oep.setCustomerCode(d.receipt.getCustomerCode());
            }
            catch (ReceiptException ex) {}
            d.dialogs.showTabDialog(oep, true);
            // On cancel, nothing on the receipt is changed.
            if (! oep.isConfirmed())
                return;
            
            // The note is cut to at most 255 characters before it is stored.
            d.receipt.setSaleNote(StringUtils.limitLength(oep.getDescription(), 255));
            d.receipt.setTableNumber(oep.getTableNumber());

            // A card is assigned only when the chosen customer card has a non-empty table name,
            // and that name is used as the card number.
            if (oep.getCustomerCard() != null && (oep.getCustomerCard()).getTableName() != null &&
                    ! (oep.getCustomerCard()).getTableName().isEmpty()) {
                d.receipt.getTransactionContext().assignCardNumber((oep.getCustomerCard()).getTableName(),
                                                      MainApplication.getDialogFactory()
                                                              .findTerminal(""));
            }
            
            // The label may be absent, and in that case this update is skipped.
            if (d.tableNumberLabel != null) {
                d.tableNumberLabel.setText(Integer.toString(oep.getTableNumber()));
            }
            d.refreshView();

            String msgA = String.format("Zapisano opis rachunku: %s (TransactionUUID: %s)",
                                        oep.getDescription(), d.receipt.getSaleId());
            MainApplication.getLogger().log(Level.INFO, msgA);

            String msgB = String.format("Zapisano numer stolika: %s (TransactionUUID: %s)",
                                        Integer.valueOf(oep.getTableNumber()),
                                        d.receipt.getSaleId());
            MainApplication.getLogger().log(Level.INFO, msgB);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
