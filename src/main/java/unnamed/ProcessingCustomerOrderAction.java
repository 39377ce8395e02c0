package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The SpecBtn_OrderFromCustomerProcessing button on the receipt screen ("Zamówienie od odbiorcy
 * realizacja"): the customer order acceptance list with the update checkbox, as the customer order
 * update button of the receipt button panel opens it; the new-orders list button opens the same
 * list without it (ReceiptActionListener).
 */
class ProcessingCustomerOrderAction implements ActionListener {

    final GastroReceiptPanel owner;

    ProcessingCustomerOrderAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Casts dialogs to BaseMainAppFrame, as ReceiptActionListener does.
        DocumentListActions.showRecipientOrderAcceptance((BaseMainAppFrame) owner.dialogs, true);
    }
}
