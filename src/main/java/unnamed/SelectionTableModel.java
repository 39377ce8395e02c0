/*
 * Table model that reads the owner's visibleItems directly. Column 0 is a Boolean checkbox bound
 * to each row's selected flag, and later columns show the row's values under owner.columnNames.
 * Listener registration is ignored, so outside changes appear only when refreshTable builds a new
 * model.
 */
package unnamed;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/*
 * tabela list wyboru
 */
public class SelectionTableModel implements TableModel {

    UdrIdFactory tableData;
    private boolean readOnly;
    final AbstractSelectionList owner;

    public SelectionTableModel(AbstractSelectionList owner, boolean readOnly) {
        this.owner = owner;
        tableData = null;
        this.readOnly = false;
        tableData = UdrIdFactoryProvider.create();
        // When readOnly is true, no cell is editable.
        this.readOnly = readOnly;
    }

    @Override
    public void addTableModelListener(TableModelListener p1) {
    }

    @Override
    public void removeTableModelListener(TableModelListener p1) {
    }

    @Override
    public Class getColumnClass(int column) {

        // wybrane
        if (column == 0) {
            return Boolean.class;
        }

        // inne pola
        if (owner.visibleItems.size() > 0) {
            // Column type comes from the first visible row and falls back to Object when there are
            // no rows; column 2, for example, maps to values[1].
            return ((SelectionItem) owner.visibleItems.get(0)).values[column - 1].getClass();
        }
        return Object.class;
    }

    @Override
    public int getColumnCount() {
        // One extra column for the checkbox, so two names give three columns.
        return owner.columnNames.length + 1;
    }

    @Override
    public String getColumnName(int column) {

        if (column == 0) {
            return "";
        }

        return owner.columnNames[column - 1];
    }

    @Override
    public int getRowCount() {
        return owner.visibleItems.size();
    }

    @Override
    public Object getValueAt(int row, int column) {

        // wybrane
        if (column == 0) {
            return new Boolean(((SelectionItem) owner.visibleItems.get(row)).selected);
        }

        // inne pola
        return ((SelectionItem) owner.visibleItems.get(row)).values[column - 1];
    }

    @Override
    public boolean isCellEditable(int row, int column) {

        // nie mozna edytowac
        if (readOnly) {
            return false;
        }

        // edytowalna tylko komorka wyboru
        if (column == 0) {
            // Only the checkbox column can be edited.
            return true;
        }

        return false;
    }

    /**
     * Writes only selected; included changes later in applySelection, so a tick is not committed
     * until the list is confirmed.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {

        // wybrane
        if (column == 0) {
            ((SelectionItem) owner.visibleItems.get(row)).selected = ((java.lang.Boolean) value).booleanValue();
        }
    }
}
