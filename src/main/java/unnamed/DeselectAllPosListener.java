/*
 * Button handler that asks the POS table model to untick every cash register row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllPosListener implements ActionListener {
    final PosListPanel panel;

    DeselectAllPosListener(PosListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.posTableModel.deselectAll();
    }
}
