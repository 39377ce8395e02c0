/*
 * Shows a list of SpinnerParam items as table rows: column 0 shows a label and column 1 shows the
 * value, which is edited through the item's own panel. Every item in rows must be a SpinnerParam,
 * or the casts fail.
 */
package unnamed;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

class ColumnsTableModel2 extends AbstractTableModel {
    int columnCount = 1; 
    HasItems    rows;  
    String[] columnNames = {MessagesBundle.getInstance().getString("TVEColumnsEditor.Typ"), MessagesBundle.getInstance().getString("TVEColumnsEditor.Szerokosc")};
    final ColumnsEditorPanel2 owner;
    
    public ColumnsTableModel2(ColumnsEditorPanel2 anOwner, int aColumnCount, HasItems aRows) {
        super();
        owner = anOwner;
        columnCount = aColumnCount;
        rows = aRows;
    }    
    @Override
    public int getColumnCount() { return columnCount; }
    @Override
    public int getRowCount() { return rows.getItems().size();}
    @Override
    public Object getValueAt(int row, int col) {
	switch (col) {            
            case 0:
                String s = ((SpinnerParam) rows.getItems().get(row)).getLabel();
                // A null label falls back to the item's name field.
                if (s == null) s = ((SpinnerParam) rows.getItems().get(row)).name;
		return s;
            case 1:												
                return ((SpinnerParam) rows.getItems().get(row)).getValue();
            // Any column past 1 shows the raw name.
            default:
                return ((SpinnerParam) rows.getItems().get(row)).name;
        }     
    }    
    @Override
    public String getColumnName(int column) { 
        // With one column the header shows the available-columns text; otherwise the titles come
        // from columnNames by index.
        if (columnCount == 1) return new String(MessagesBundle.getInstance().getString("TVEColumnsEditor.Dostepne_kolumny"));
        return columnNames[column];         
    }
    
    /**
     * Gives the table the editing widget for a cell; only column 1 has one, matching
     * isCellEditable.
     */
    public Component getEditorComponent(int row, int col) {
        switch (col) {
            case 1:														
                return ((SpinnerParam) rows.getItems().get(row)).getPanel();
            default:
                return null;
        } 
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        switch (column) {
            case 1:
                return true;
            default:
                return false;
        } 
    }
}
