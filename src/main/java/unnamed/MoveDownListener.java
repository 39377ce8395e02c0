/*
 * Button handler that asks its ColumnsPanel to move the selected row one place down. It passes a
 * DownSelectionSource that points back at that same panel's table and list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {

    final ColumnsEditorPanel owner;
    final ColumnsPanel panel;

    MoveDownListener(final ColumnsPanel panel, final ColumnsEditorPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.moveSelectedRow(new DownSelectionSource(this), false);
    }
}
