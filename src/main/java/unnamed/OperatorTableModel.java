/*
 * Swing table model that shows a DriverList through configurable columns, each a pair of field key
 * and header text. getValueAt picks the DriverList accessor by key, ignoring case, and the row
 * count is read live from the list.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class OperatorTableModel extends AbstractTableModel {
    private NamedPair[] columns = null;
    private DriverList source = null;

    public int getRowCount() {
        return source.size();
    }

    /**
     * Stores pairs made by ConditionFactory.createNamedPair from each given pair's key and header.
     */
    public void setColumns(NamedPair[] cols) {
        NamedPair[] converted = new NamedPair[cols.length];
        NamedPair col = null;
        for (int i = 0; i < cols.length; i++) {
            col = cols[i];
            converted[i] = ConditionFactory.createNamedPair(col.getFirst(), col.getSecond());
        }
        columns = converted;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Object getValueAt(int row, int col) {
        // Unknown keys, and the NumberFormatException or OperatorException cases below, all yield
        // an empty string.
        String result = "";
        try {
            if (columns[col].getFirst().equalsIgnoreCase("Login")) {
                result = source.getTitle(row);
            } else if (columns[col].getFirst().equalsIgnoreCase("FirstName")) {
                result = source.getSubtitle(row);
            } else if (columns[col].getFirst().equalsIgnoreCase("FamilyName")) {
                result = source.getHint(row);
            } else if (columns[col].getFirst().equalsIgnoreCase("Description")) {
                result = source.getSortKey(row);
            } else if (columns[col].getFirst().equalsIgnoreCase("Role")) {
                // The role is shown through its toString.
                result = source.getRole(row).toString();
            }
        } catch (NumberFormatException ex) {
            // no-op
        } catch (OperatorException ex) {
            // no-op
        }
        return result;
    }

    public String getColumnName(int index) {
        return columns[index].getSecond();
    }

    /**
     * Default columns: keys Login, FirstName, FamilyName, Description and Role, each with a Polish
     * header.
     */
    OperatorTableModel(DriverList src) {
        source = src;
        columns = new NamedPair[5];
        columns[0] = ConditionFactory.createNamedPair("Login", "Identyfikator");
        columns[1] = ConditionFactory.createNamedPair("FirstName", "Imię");
        columns[2] = ConditionFactory.createNamedPair("FamilyName", "Nazwisko");
        columns[3] = ConditionFactory.createNamedPair("Description", "Opis");
        columns[4] = ConditionFactory.createNamedPair("Role", "Rola");
    }
}
