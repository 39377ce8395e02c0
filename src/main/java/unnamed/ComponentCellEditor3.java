/*
 * Table cell editor that hands back one fixed component for every cell it edits, whatever the
 * value, row or column passed in. It reports an empty string as the edited value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComponentCellEditor3 extends AbstractCellEditor implements TableCellEditor
{
    Component                   editorComponent;
    final SettingsTable owner;

    ComponentCellEditor3( final SettingsTable owner, final Component component ) 
    {
      super();
      this.owner = owner;
      editorComponent = component;
    }

    @Override
    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
    {
        return editorComponent;
    }

    @Override
    public Object getCellEditorValue() 
    {
      // Returns an empty string no matter what the component holds, so the edited value is never
      // read from the component here.
      return "";
    }
}
