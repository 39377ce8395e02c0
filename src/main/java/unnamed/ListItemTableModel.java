/*
 * A one-column table model that shows the question editor's items list as rows. It reads that list
 * on every call, so any change to items appears after the table is repainted.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ListItemTableModel extends AbstractTableModel {
    private String[] columnNames =  {"Lista"};
    final ReceiptQuestionEditor editor;
    
    ListItemTableModel(ReceiptQuestionEditor editor) {
	super();
	this.editor = editor;
    }
    
    /**
     * The row count follows items.size(), so the add and delete listeners only need to revalidate
     * and repaint the table.
     */
    public int getRowCount() {
        return editor.items.size();
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int column) {
        return new String(columnNames[column]);
    }
    
    /**
     * A row past the end of items, or any column other than 0, gives an empty string instead of
     * throwing.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (editor.items.size()>rowIndex){
            
            if (columnIndex==0){
                return editor.items.get(rowIndex);
            } else 
                return "";
        } else
            return "";
    }
}
