/*
 * Cell editor that hands JTable a ready-made component, the counter button built by the table
 * model, in place of an editing field, and holds no edited value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CounterCellEditor extends AbstractCellEditor implements TableCellEditor
{
    Component component;
    final DocumentCounterTable table;
    
    CounterCellEditor(DocumentCounterTable table, Component component)
    {
        super();
        this.table = table;
        this.component = component;
    }
    
    @Override
    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column)
    {
        return component;
    }
    
    @Override
    public Object getCellEditorValue()
    {
        // The button works through its own dialog, so the table gets only an empty string back
        // when editing stops.
        return "";
    }
}
