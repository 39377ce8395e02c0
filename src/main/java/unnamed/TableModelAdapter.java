package unnamed;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;

/** 
 * <p>Klasa konwertująca listę parametrów <code>ParamGroup2</code> do modelu tabeli.</p>
 *
 */
public class TableModelAdapter extends AbstractTableModel {

	private ParamGroup2 params = null;
	
	/**
	 * Column 0 shows the name and column 1 the value.
	 */
	private String[] columnNames = {
			MessagesBundle2.getInstance().getString("TPcPos7ParamTableModel.Nazwa"),
			MessagesBundle2.getInstance().getString("TPcPos7ParamTableModel.Wartosc") };

    /**
     * Konstruktor.
     * @param params listy parametrów.
     */
	TableModelAdapter(ParamGroup2 params) {
		this.params = params;         
	}
	 
    @Override
    public int getRowCount() {       		
        return params.count();          
    }
    
    @Override
    public int getColumnCount() { 
        return columnNames.length; 
    }
    
    @Override
    public String getColumnName(int col) {
        // A column index outside 0..1 throws ArrayIndexOutOfBoundsException.
        return new String(columnNames[col]); 
    }

	@Override
	public boolean isCellEditable(int row, int column) {
					
		// Names are never editable.
		if (column==0) return false;		
		boolean result = params.getParam(row).isEditable();
		// Asking whether a cell is editable also loads the stored value into the parameter's
		// editor when the answer is yes, so this call has a side effect.
		if (result) params.getParam(row).load();		
	    return result; 
	};

	@Override
	public Object getValueAt(int row, int column) {
		if (column==0)
			return params.getParam(row).getName();
		else {
			return params.getParam(row).getValueText();
		} 
	} 
	
	public Component getCellComponent(int row, int column) {
		// Only the value column has an editor component.
		if (column!=1) return null;
		return params.getParam(row).getComponent();
	}           	
}
