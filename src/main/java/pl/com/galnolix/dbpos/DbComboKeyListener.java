package pl.com.galnolix.dbpos;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the database combo confirms the choice; Escape cancels it.
 */
class DbComboKeyListener extends KeyAdapter {

    final DbSelectPanel owner;

    DbComboKeyListener(DbSelectPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.confirm();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.cancel();
        }
    }
}
