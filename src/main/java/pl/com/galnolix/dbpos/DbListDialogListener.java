package pl.com.galnolix.dbpos;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When the database list closes, the chosen database is saved; after a cancel none is chosen and nothing is saved.
 */
class DbListDialogListener extends WindowAdapter {

    final ConnectionFrame owner;

    DbListDialogListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        owner.saveConfig();
    }
}
