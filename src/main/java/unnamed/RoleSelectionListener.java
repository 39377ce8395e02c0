/*
 * When the role table's selection settles on a row, passes that row's role name to the cashier
 * model as its filter and fires a data change so the cashier table redraws.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RoleSelectionListener implements ListSelectionListener
{
    final FrozenReceiptsFilterPanel owner;

    RoleSelectionListener(FrozenReceiptsFilterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Skipping adjusting events and a row of -1 avoids rebuilding mid-change or when the
        // selection is cleared.
        if(!event.getValueIsAdjusting() && owner.roleTable.getSelectedRow() >= 0)
        {
            String role = (String)owner.roleTable.getValueAt(owner.roleTable.getSelectedRow(), 0);
            owner.cashierModel.setNameFilter(role);
            owner.cashierModel.fireTableDataChanged();
        }
    }
}
