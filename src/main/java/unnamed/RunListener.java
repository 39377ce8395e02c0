/*
 * On every action it calls moveSelectedRow on the ColumnsEditorPanel3 with a new
 * TableModelAdapter2 built around this listener and the flag true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunListener implements ActionListener {

    final ColumnsEditorPanel2 owner;
    final ColumnsEditorPanel3 panel;

    RunListener(ColumnsEditorPanel3 panel, ColumnsEditorPanel2 owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.moveSelectedRow(new TableModelAdapter2(this), true);
    }
}
