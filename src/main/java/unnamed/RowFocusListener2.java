/*
 * Keeps the panel's input view attached to whichever denomination field holds focus.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RowFocusListener2 implements FocusListener {

    final NominalInputPanel owner;
    final NominalRow row;

    RowFocusListener2(NominalRow row, NominalInputPanel owner) {
        this.row = row;
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Scans every row rather than using this row's field; nothing happens while inputPanel is
        // null.
        for (int i = 0; i < row.owner.rows.length; i++) {
            if (row.owner.rows[i].field.isFocusOwner() && row.owner.inputPanel != null) {
                row.owner.inputPanel.setComponent(row.owner.rows[i].field);
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
