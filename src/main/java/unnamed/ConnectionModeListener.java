/*
 * Updates which connection widgets of a ConnectionConfigPanel can be used whenever the source
 * combo's selection changes. Index 0 turns the serial settings off and every other index turns
 * them on. Indexes 8, 4 and 9 then each re-enable their own subset of the six widgets that are
 * disabled first, and any other index leaves all six disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ConnectionModeListener implements ActionListener {

    final LocalConfigDialog context;
    final ConnectionConfigPanel owner;

    ConnectionModeListener(ConnectionConfigPanel owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (((JComboBox) event.getSource()).getSelectedIndex() == 0) {
            this.owner.setSerialEnabled(false);
        } else {
            this.owner.setSerialEnabled(true);
        }
        // All six are cleared before the index checks, so a widget stays enabled only if the new
        // index turns it on again. For example, index 9 ends with only the HTTP box and the
        // barcode label enabled.
        this.owner.tcpExportBox.setEnabled(false);
        this.owner.ipPortLabel.setEnabled(false);
        this.owner.httpExportBox.setEnabled(false);
        this.owner.barcodeLabel.setEnabled(false);
        this.owner.fullReceiptBox.setEnabled(false);
        this.owner.ipRetryLabel.setEnabled(false);
        if (((JComboBox) event.getSource()).getSelectedIndex() == 8) {
            this.owner.tcpExportBox.setEnabled(true);
            this.owner.ipPortLabel.setEnabled(true);
            this.owner.connectionPanel.setResizable2(false);
        }
        if (((JComboBox) event.getSource()).getSelectedIndex() == 4) {
            this.owner.httpExportBox.setEnabled(true);
            this.owner.barcodeLabel.setEnabled(true);
            this.owner.fullReceiptBox.setEnabled(true);
            this.owner.ipRetryLabel.setEnabled(true);
        }
        if (((JComboBox) event.getSource()).getSelectedIndex() == 9) {
            this.owner.httpExportBox.setEnabled(true);
            this.owner.barcodeLabel.setEnabled(true);
        }
    }
}
