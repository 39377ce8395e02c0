package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses in the table number field to TableNumberPanel.onKeyPressed.
 */
class TableNumberKeyListener extends KeyAdapter {
    final TableNumberPanel owner;

    TableNumberKeyListener(TableNumberPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.onKeyPressed(e);
    }
}
