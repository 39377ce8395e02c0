/*
 * Edits each cell with the model's own component when it has one, wrapped in a new
 * ComponentCellEditor6 per call, and falls back to JTable's default editor for column 0, where the
 * model supplies none.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OpenSessionTable extends JTable
{
	private OpenSessionTableModel model;

	final OpenSessionParamsPanel owner;

	public OpenSessionTable(OpenSessionParamsPanel p, OpenSessionTableModel model)
	{
		super(model);
		owner = p;
		this.model = model;
	}
	
	public TableCellEditor getCellEditor(int row, int col)
	{
		Component editor = model.getEditorComponent(row, col);
		if (editor == null)
		{
			return super.getCellEditor(row, col);
		}

		return new ComponentCellEditor6(this, editor);
	}
}
