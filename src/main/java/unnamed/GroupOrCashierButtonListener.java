/*
 * Handles the choose button. It opens the dialog for the row's current selection section and, if
 * the section is then ready, writes a summary of the selection into the row's display field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupOrCashierButtonListener implements ActionListener {

    GroupOrCashierButtonListener(GroupOrCashierRow row) {
        owner = row;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AbstractSelectionList section = owner.getSelectedSection();
        // A register section exists only for type 3, and when present it takes the place of the
        // combo's choice.
        if (owner.registerSection != null) {
            section = owner.registerSection;
        }
        owner.context.showTabDialog(section, true);
        if (section.isReady()) {
            // A full selection shows the all label. Otherwise the prefix for the section's kind is
            // followed by the count; for example, 3 of 10 cashiers shows the cashier prefix and
            // "3".
            if (section.getSelectedCount() == section.getItemCount()) {
                owner.displayField.setText(GroupOrCashierRow.ALL_LABEL);
            } else if (section instanceof OperatorSelectionList) {
                owner.displayField.setText(GroupOrCashierRow.CASHIER_PREFIX + section.getSelectedCount());
            } else if (section instanceof PosGroupSelectionWindow) {
                owner.displayField.setText(GroupOrCashierRow.GROUPS_PREFIX + section.getSelectedCount());
            } else if (section instanceof PosSelectionList) {
                owner.displayField.setText(GroupOrCashierRow.CASH_PREFIX + section.getSelectedCount());
            }
        }
    }

    final GroupOrCashierRow owner;
}
