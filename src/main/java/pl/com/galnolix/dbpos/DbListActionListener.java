package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the connection with the database chosen in the list.
 */
class DbListActionListener implements ActionListener {

    final ConnectionFrame owner;

    DbListActionListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveConfig();
    }
}
