/*
 * Read-only, one-column table model over a fixed array of role names, which the filter panel
 * builds with the all-roles entry first. findRow maps a saved name back to its row.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class RoleTableModel extends AbstractTableModel
{
    public RoleTableModel(FrozenReceiptsFilterPanel owner, String roles[])
    {
        columnNames = (new String[] {
            Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Rola")
        });
        this.owner = owner;
        this.roles = roles;
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public int getRowCount()
    {
        return roles.length;
    }

    /**
     * A null entry displays as null and any other column as ???, values that saveFilter treats as
     * no role.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        switch(columnIndex)
        {
        case 0:
            value = roles[rowIndex];
            break;

        default:
            value = "???";
            break;
        }
        return value != null ? value : "null";
    }

    @Override
    public String getColumnName(int column)
    {
        if(columnNames.length < column)
            return "???";
        else
            return columnNames[column];
    }

    /**
     * Returns the first row whose name equals roleName, or -1. roleName must not be null, which
     * restoreFilter checks before calling.
     */
    public int findRow(String roleName)
    {
        for(int i = 0; i < roles.length; i++)
            if(roleName.equals(roles[i]))
                return i;

        return -1;
    }

    final FrozenReceiptsFilterPanel owner;
    private String roles[];
    private String columnNames[];
}
