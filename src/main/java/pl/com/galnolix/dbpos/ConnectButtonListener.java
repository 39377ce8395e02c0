package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connect button: lists the databases of the server given in the frame.
 */
class ConnectButtonListener implements ActionListener {

    final ConnectionFrame owner;

    ConnectButtonListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.connect();
    }
}
