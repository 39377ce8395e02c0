package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * After a database is picked, focus moves on to the save button; the choice counts once it is
 * confirmed.
 */
class DbComboActionListener implements ActionListener {

    final DbSelectPanel owner;

    DbComboActionListener(DbSelectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dbComboBox.transferFocus();
    }
}
