package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button: no database is chosen and the list closes.
 */
class DbSelectCancelListener implements ActionListener {

    final DbSelectPanel owner;

    DbSelectCancelListener(DbSelectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
