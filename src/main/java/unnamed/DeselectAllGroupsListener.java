/*
 * Button handler that unticks every group through the group model, which also clears the register
 * flags named in each group's tags.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllGroupsListener implements ActionListener {
    final GroupTableModel groupModel;
    final PosListPanel panel;

    DeselectAllGroupsListener(PosListPanel panel,
                              GroupTableModel groupModel) {
        this.panel = panel;
        this.groupModel = groupModel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        groupModel.deselectAll();
    }
}
