/*
 * Relays the OK button's action event unchanged to the owning TableNumberPanel, which does the
 * handling.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button press to TableNumberPanel.onOk.
 */
class TableNumberOkListener implements ActionListener {
    final TableNumberPanel owner;

    TableNumberOkListener(TableNumberPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}
