/*
 * Table cell editor that gives the table one prebuilt component, such as a row's edit button,
 * instead of building an editor from the cell value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Klasa rozszerza daną komponenta do componentu wyswitlanego w cellu tabelu
 *
 */
public class ComponentCellEditor5 extends AbstractCellEditor implements TableCellEditor
{
	Component component;
	final ShortcutTable table;
	ComponentCellEditor5(ShortcutTable table, Component component){
		super();
		this.table = table;
		this.component = component;
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, 
			boolean isSelected, int row,int column) {
		return this.component;
	}
	@Override
	public Object getCellEditorValue() {
		// The model does not override setValueAt, so this empty value is dropped when editing
		// stops.
		return "";
	}
	
}
