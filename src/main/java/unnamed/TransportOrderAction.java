package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Transport order key of the receipt screen ("Zlecenie transportu"): the transport order of the
 * receipt is printed on the transport order printer (Printers/TransportPrinter, the "TransportOrder"
 * template MainApplication.getEntryHandler gives), as TransportOrderPrintListener prints it.
 */
class TransportOrderAction implements ActionListener {

    final GastroReceiptPanel screen;

    TransportOrderAction(GastroReceiptPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new TransportOrderPrintListener(screen).actionPerformed(e);
    }
}
