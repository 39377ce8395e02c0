/*
 * A table model over a row list read fresh from the provider on every call, so row count and
 * contents follow the list live. Column 0 shows a read-only label derived from each node's
 * special-button value. Every other column shows the node's label and is editable.
 * createCellComponent gives the table a button only for web-browser rows, and the table uses it to
 * choose an editor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

class ButtonTableModel2 extends AbstractTableModel {

    String[] columnNames;

    RowListProvider rowSource;
    /**
     * Holds the last button created; each call for a web-browser row replaces it.
     */
    JButton          webButton;

    final PanelEditor owner;

    ButtonTableModel2(PanelEditor owner, String[] columnNames, RowListProvider rowSource) {

        this.owner          = owner;
        this.columnNames    = columnNames;
        this.rowSource      = rowSource;
    }
    // start of overide methods ..................................................
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return rowSource.getRows().size();
    }

    @Override
    public Object getValueAt(int row, int col) {

        if (col == 0 ) {
                return PanelEditor.specialButtonLabel(((HierarchyNodeC) rowSource.getRows().get(row)).getTdValue());
        } else {
                return ((HierarchyNodeC) rowSource.getRows().get(row)).getLabel();
        }
    }

    @Override
    public void setValueAt(Object object, int row, int col) {

        // Only column 1 is written back; values for other columns are dropped.
        if (col == 1 ) {
            ((HierarchyNodeC) rowSource.getRows().get(row)).setLabel((String) object);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {

        if (colIndex == 0){ return false; } else { return true;}
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    // end of overide methods ..................................................

    // Only the web browser row gets a button editor; other rows use the default editor.
    public Component createCellComponent(int row, int col) {

       SpecialButton2 tdValue = ((HierarchyNodeC) rowSource.getRows().get(row)).getTdValue();

        if ( tdValue == SpecialButton2.SpecBtn_WebBrowser) {

            webButton = new JButton(ParamEditor2.openEditorLabel);
            // The listener keeps the row index from the moment the button was built.
            webButton.addActionListener( new BrowserConfigListener (this, row  ));

            return webButton;
        }
         return null;
    }
}
