/*
 * Recomputes port editability after each key release in the server field, so typing a backslash
 * locks the port immediately.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyListener extends KeyAdapter {

    final DbEngineConfigPanel owner;

    FieldKeyListener(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.updateEditable();
    }
}
