/*
 * Table whose value column edits through the model's per-row button: when the model has a
 * component for a cell, a new editor wrapping it is returned, otherwise the default editor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ShortcutTable extends JTable 
{
	private ShortcutTableModel model;
	final KeyShortcutsPanel owner;
	public ShortcutTable(KeyShortcutsPanel owner, ShortcutTableModel model)
	{
        super(model);
        this.owner = owner;
        this.model = model;
	};
	/*
	 * nadpisanie
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column){

		Component c = model.getCellComponent(row, column);
		if(c == null){
			return super.getCellEditor(row, column);
		}

		return new ComponentCellEditor5(this,c);
	}
}
