/*
 * Shows a RowSource's entry list in a JTable and casts each row to a TextEntry. Column 0 shows a
 * description of the entry's product from ButtonEditor, column 1 its text and column 2 its hint.
 * Only the text and hint cells can be edited, and edits are written straight into the shared entry
 * objects. The column count is fixed at construction.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ButtonTableModel extends AbstractTableModel {
	int columnCount=1;
	String[] columnNames= {
							MessagesBundle2.getInstance().getString("TVEButtonEditor.Nazwa_typu"),
							MessagesBundle2.getInstance().getString("TVEButtonEditor.Nazwa_wyswietlana"), 
							MessagesBundle2.getInstance().getString("TVEButtonEditor.Dodatkowy_parametr")
						  };
	RowSource rowSource;
	final ButtonEditor owner;
	
	ButtonTableModel(ButtonEditor owner,int columnCount,RowSource rowSource) {
		super();
		this.owner=owner;
		this.columnCount=columnCount;
		this.rowSource=rowSource;
	}
	
    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowSource.getEntries().size();
    }

    /**
     * Each call looks the row up in getEntries() again, so cell values follow the source list as
     * it changes. Any column above 1 is read as the hint.
     */
    public Object getValueAt(int row, int column) {
    	if(column==0) return(ButtonEditor.getOperTypeDescription(((TextEntry)rowSource.getEntries().get(row)).getProduct()));
    	else if(column==1) return(((TextEntry)rowSource.getEntries().get(row)).getText().toString());
        else return(((TextEntry)rowSource.getEntries().get(row)).getHint().toString()); 
    }
    
    /*
     * Don't need to implement this method unless your table's
     * editable.
     */
    public boolean isCellEditable(int row, int column) {
        //Note that the data/cell address is constant,
        //no matter where the cell appears onscreen.
        if (column==0) {
            return false;
        } else {
            return true;
        }
    }

    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    public void setValueAt(Object value, int row, int column) {
        // The value is cast to String. Column 0 never reaches here from the table because
        // isCellEditable rejects it.
        if (column==1) {
         	 ((TextEntry)rowSource.getEntries().get(row)).setText((String) value);
        }
        if (column==2) {
        	 ((TextEntry)rowSource.getEntries().get(row)).setHint((String) value);
        }

    }
    
    public String getColumnName(int column) {
    	// A one-column table takes its header from its own bundle key and ignores columnNames.
    	if(columnCount==1) return(new String(MessagesBundle2.getInstance().getString("TVEButtonEditor.Dostepne_przyciski")));
    	else return(columnNames[column]);
    }
}
