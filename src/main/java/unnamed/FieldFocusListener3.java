/*
 * Recomputes whether the port field is editable each time the server field gains or loses focus,
 * by calling the panel's updateEditable.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FieldFocusListener3 implements FocusListener {

    final DbEngineConfigPanel owner;

    FieldFocusListener3(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        owner.updateEditable();
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.updateEditable();
    }
}
