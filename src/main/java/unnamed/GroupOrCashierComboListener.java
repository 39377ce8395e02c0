/*
 * When the combo choice changes, it updates the display field for the newly chosen section without
 * opening a dialog. The field shows the all label if every item is selected; otherwise it shows
 * the section's prefix and the count.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupOrCashierComboListener implements ActionListener {

    GroupOrCashierComboListener(GroupOrCashierRow row) {
        owner = row;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AbstractSelectionList section = owner.getSelectedSection();
        // Only the cashier or group section can come from getSelectedSection, so no register case
        // is checked.
        if (section.getSelectedCount() == section.getItemCount()) {
            owner.displayField.setText(GroupOrCashierRow.ALL_LABEL);
        } else if (section instanceof OperatorSelectionList) {
            owner.displayField.setText(GroupOrCashierRow.CASHIER_PREFIX + section.getSelectedCount());
        } else if (section instanceof PosGroupSelectionWindow) {
            owner.displayField.setText(GroupOrCashierRow.GROUPS_PREFIX + section.getSelectedCount());
        }
    }

    final GroupOrCashierRow owner;
}
