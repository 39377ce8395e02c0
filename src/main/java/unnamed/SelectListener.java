/*
 * Select button handler; it selects the highlighted table row through selectRow, the same path the
 * Enter key takes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectListener implements ActionListener {
    final TveChooseListPanel owner;

    SelectListener(TveChooseListPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.selectRow();
    }
}
