/*
 * Wraps one prebuilt component as a table cell editor and returns it for any cell this instance is
 * asked about; the edited value is reported as an empty string, so the component itself holds the
 * choice.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComponentCellEditor6 extends AbstractCellEditor implements TableCellEditor
{
	Component component;

	final OpenSessionTable table;

	ComponentCellEditor6(OpenSessionTable table, Component component)
	{
		super();

		this.table = table;
		this.component = component;
	}
	
	public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean flag, int row, int column)
	{
		return component;
	}
	
	public Object getCellEditorValue()
	{
		return "";
	}
}
