/*
 * Button handler that asks the POS table model to tick every cash register row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllPosListener implements ActionListener {
    final PosListPanel panel;

    SelectAllPosListener(PosListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.posTableModel.selectAll();
    }

}
