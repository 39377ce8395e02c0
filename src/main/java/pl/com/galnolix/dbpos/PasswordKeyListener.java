package pl.com.galnolix.dbpos;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the field connects to the server; Escape ends the program.
 */
class PasswordKeyListener extends KeyAdapter {

    final ConnectionFrame owner;

    PasswordKeyListener(ConnectionFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.connect();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.exit();
        }
    }
}
