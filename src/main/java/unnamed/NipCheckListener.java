/*
 * Checks the chosen payer's tax number: with no payer, or a payer whose NIP is empty, it shows an
 * error through the host; otherwise it opens a CheckTaxPayerDialog for that payer with the
 * application's customer importer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class NipCheckListener implements ActionListener {
    final InvoiceDialogBase owner;

    NipCheckListener(InvoiceDialogBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Customer2 payer = this.owner.getPayer();
        if (payer != null) {
            // getNip must not return null here, because isEmpty is called on it directly.
            if (payer.getNip().isEmpty()) {
                this.owner.host.showMessage("B\u0142\u0105d", "P\u0142atnik nie posiada numeru NIP.");
            } else {
                CheckTaxPayerDialog dialog = new CheckTaxPayerDialog(this.owner.host, payer, MainApplication.getCustomerImporter());
                this.owner.host.showTabDialog(dialog, true);
            }
        } else {
            this.owner.host.showMessage("B\u0142\u0105d", "Nale\u017cy najpierw wybra\u0107 p\u0142atnika.");
        }
    }
}
