package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class PayOutTransfer implements ActionListener {

    final GastroReceiptPanel d;

    PayOutTransfer(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The pay-out form opens only if access to cashOut is granted.
        if (ApplicationContext.getMainWindow().checkPrivilege(
                PrivilegeController2.cashOut,
                Translations.getInstance().getString(
                        "TVECashTransfer.Wyplata"))) {
            ApplicationContext.getMainWindow().registerCashOperation(DocumentType7.PAY_OUT);
            // The cash container is refreshed so that cash-limit figures include the transfer.
            // The cash limit checker is held by the receipt editor (ReceiptEditor2.getContainerInfo).
            if (d.receipt instanceof ReceiptEditor2) {
                ((ReceiptEditor2) d.receipt).getContainerInfo().refreshCashPayments();
            }
            d.refreshView();
        }
    }
}
