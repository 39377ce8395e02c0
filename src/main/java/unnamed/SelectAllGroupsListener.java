/*
 * Button handler that selects every group through the group model, which also marks the registers
 * listed in each group's tags.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllGroupsListener implements ActionListener {
    final GroupTableModel groupModel;
    final PosListPanel panel;

    SelectAllGroupsListener(PosListPanel panel,
                            GroupTableModel groupModel) {
        this.panel = panel;
        this.groupModel = groupModel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        groupModel.selectAll();
    }
}
