package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;

class CashLimitWarning implements ActionListener {

    final GastroReceiptPanel d;

    CashLimitWarning(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cash amount is formatted to two decimals, for example 1234.5 shows as 1234.50.
        // The cash limit checker is held by the receipt editor (ReceiptEditor2.getContainerInfo).
        if (!(d.receipt instanceof ReceiptEditor2)) {
            return;
        }
        INumber cash = ((ReceiptEditor2) d.receipt).getContainerInfo().getCashTotal();
        d.dialogs.showWarning("Przekroczono limit gotówki w kasie",
                "Przekroczono limit gotówki w kasie.\nStan gotówki w kasie: " +
                        cash.toStringFormatted("0.00"));
    }
}
