package pl.com.galnolix.dbpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button: hands the chosen database to the frame and closes the list.
 */
class SaveButtonListener implements ActionListener {

    final DbSelectPanel owner;

    SaveButtonListener(DbSelectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirm();
    }
}
