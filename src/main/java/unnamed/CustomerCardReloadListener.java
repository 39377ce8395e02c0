package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener przycisku niezweryfikowanej karty klienta: zapomina odczytana karte i odczytuje
 * kontekst klienta paragonu ponownie.
 */
class CustomerCardReloadListener implements ActionListener {

    final GastroReceiptPanel window;

    CustomerCardReloadListener(GastroReceiptPanel window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.resetCustomer();
        window.refreshCustomer();
    }
}
