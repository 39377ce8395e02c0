/*
 * Table model for the filter dialog's cashier table, with a checkbox, an ID and a name per
 * cashier, limited to one role or showing all of them. rebuildRows copies title and subtitle pairs
 * and their Value2 keys from the DriverList into parallel lists, and a boolean array tracks which
 * rows are checked. The role listener narrows the rows through setNameFilter. The panel restores
 * saved keys with selectCashiers and reads them back with getSelected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.table.AbstractTableModel;

class CashierTableModel2 extends AbstractTableModel
{
    public CashierTableModel2(FrozenReceiptsFilterPanel owner, DriverList cashiers)
    {
        // The translated all-cashiers label doubles as the no-filter value that rebuildRows
        // compares nameFilter against.
        nameFilter = Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wszyscy");
        columnNames = (new String[] {
            "", Messages2.getInstance().getString("TVEFrozenReceiptsFilter.ID"), Messages2.getInstance().getString("TVEFrozenReceiptsFilter.NAzwa")
        });
        this.owner = owner;
        this.cashiers = cashiers;
        rows = new ArrayList(this.cashiers.size());
        rowKeys = new ArrayList(this.cashiers.size());
        selected = new boolean[this.cashiers.size()];
        try
        {
            // rebuildRows replaces the lists allocated above. If it throws, the exception is
            // printed and the table keeps the rows added before the failure.
            rebuildRows();
        }
        catch(OperatorException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        // Column 0 is the checkbox, fed from selected. Columns 1 and 2 read the title and subtitle
        // stored for that row.
        switch(columnIndex)
        {
        case 0:
            value = Boolean.valueOf(selected[rowIndex]);
            break;

        case 1:
            value = ((String[])rows.get(rowIndex))[0];
            break;

        case 2:
            value = ((String[])rows.get(rowIndex))[1];
            break;

        default:
            value = "???";
            break;
        }
        // A null title or subtitle is displayed as the text null.
        return value != null ? value : "null";
    }

    /**
     * Preferred pixel widths that the panel applies per column: 20 for the checkbox, 45 for the
     * ID, 290 for the name and 100 for anything else.
     */
    public int getColumnWidth(int column)
    {
        switch(column)
        {
        case 0:
            return 20;

        case 1:
            return 45;

        case 2:
            return 290;
        }
        return 100;
    }

    /**
     * Switches the role filter and rebuilds, which also clears every check mark. The caller fires
     * the table change event.
     */
    public void setNameFilter(String roleFilter)
    {
        nameFilter = roleFilter;
        try
        {
            rebuildRows();
        }
        catch(OperatorException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collects the Value2 keys of checked rows in row order, giving an empty list when nothing is
     * checked.
     */
    public ArrayList getSelected()
    {
        ArrayList ret = new ArrayList(rows.size());
        for(int i = 0; i < selected.length; i++)
            if(selected[i])
                ret.add((Value2)rowKeys.get(i));

        return ret;
    }

    /**
     * Clears every mark, then checks each row whose key compares equal (compareTo returns 0) to
     * any given key. A DataException is logged through the owner's logger, and only that pair is
     * skipped.
     */
    public void selectCashiers(ArrayList cashiers)
    {
        resetSelection();
        for(int i = 0; i < rowKeys.size(); i++)
        {
            for(Value2 cas2 : (ArrayList<Value2>)cashiers)
                try
                {
                    if(((Value2)rowKeys.get(i)).compareTo(cas2) == 0)
                        selected[i] = true;
                }
                catch(DataException ex)
                {
                    owner.logger.log(Level.SEVERE, ex.getMessage(), ex);
                }

        }

    }

    @Override
    public Class getColumnClass(int column)
    {
        switch(column)
        {
        case 0:
            return Boolean.class;
        }
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        if(column == 0)
            return true;
        else
            return false;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        // Flips the flag instead of storing aValue, so each edit of the checkbox cell toggles it.
        if(column == 0)
            selected[row] = !selected[row];
    }

    /**
     * Row i of rows, rowKeys and selected describes the same cashier. For example, with five
     * cashiers of which two have the filtered role, both lists get two entries in list order, and
     * selected becomes a fresh array of two false flags.
     */
    private void rebuildRows() throws OperatorException
    {
        rows = new ArrayList();
        rowKeys = new ArrayList();
        if(Messages2.getInstance().getString("TVEFrozenReceiptsFilter.Wszyscy").equals(nameFilter))
        {
            for(int i = 0; i < cashiers.size(); i++)
            {
                rows.add(new String[] {
                    cashiers.getTitle(i), cashiers.getSubtitle(i)
                });
                rowKeys.add(cashiers.getValue(i));
            }

        } else
        {
            for(int i = 0; i < cashiers.size(); i++)
                if(nameFilter.equals(cashiers.getRole(i).getName()))
                {
                    rows.add(new String[] {
                        cashiers.getTitle(i), cashiers.getSubtitle(i)
                    });
                    rowKeys.add(cashiers.getValue(i));
                }

        }
        selected = new boolean[rows.size()];
    }

    private void resetSelection()
    {
        selected = new boolean[cashiers.size()];
    }

    @Override
    public String getColumnName(int column)
    {
        if(columnNames.length < column)
            return "???";
        else
            return columnNames[column];
    }

    final FrozenReceiptsFilterPanel owner;
    private DriverList cashiers;
    /**
     * Each element is a String array holding the title, then the subtitle.
     */
    private ArrayList rows;
    /**
     * Value2 keys, index-aligned with rows.
     */
    private ArrayList rowKeys;
    private boolean selected[];
    private String nameFilter;
    private String columnNames[];
}
