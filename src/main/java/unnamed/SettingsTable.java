/*
 * Table that edits column 1 with the model's combo box for that row, wrapping it in a new
 * ComponentCellEditor3 on each call, and falls back to JTable's default editor everywhere else.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SettingsTable extends JTable {

	private SettingsModel model;
	
	final CloseSessionEditor owner;
	
	public SettingsTable(
			final CloseSessionEditor owner,
			final SettingsModel model
	)
		{
			super(model);
			this.owner = owner;
			this.model = model;
		}
	
	@Override
	public TableCellEditor getCellEditor(final int row, final int column)
		{
			final Component component = model.getComponentAt(row, column);
			if( component == null )
    			return super.getCellEditor(row, column);
			else
				return new ComponentCellEditor3(this,component);
		}
		
} // Koniec klasy SettingsTable
