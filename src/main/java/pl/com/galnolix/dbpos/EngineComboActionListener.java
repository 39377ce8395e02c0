package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * After an engine is picked, the address is the next field to fill.
 */
class EngineComboActionListener implements ActionListener {

    final ConnectionFrame owner;

    EngineComboActionListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addressField.requestFocusInWindow();
    }
}
