/*
 * Editor that shows the fixed component ParamTable2 supplies for a cell. It always reports an
 * empty string as its value, so the component itself holds any edited state.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComponentCellEditor9 extends AbstractCellEditor implements TableCellEditor {

	Component component;
	
	final ParamTable2 owner;
	
	ComponentCellEditor9(
		final ParamTable2 owner,
		Component component
		) 
		{
			super();
			this.owner = owner;
			this.component = component;
		}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return component;
		}

	@Override
	public Object getCellEditorValue()
		{
			return "";
		}
}
