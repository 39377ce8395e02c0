/*
 * Table cell editor that hands out the one component given at construction for every cell,
 * whatever the row, column or value. The edited value it reports is always an empty string.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edytor komórek zwracający zawsze ten sam komponent.
 */
public class FixedComponentCellEditor
        extends AbstractCellEditor
        implements TableCellEditor {

    AvailabilityTable owner;
    Component component;

    FixedComponentCellEditor( AvailabilityTable wlasciciel, Component component ) {
        super();
        this.owner = wlasciciel;
        this.component = component;
    }

    @Override
    public Component getTableCellEditorComponent( JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column ) {
        // The value argument is not loaded into the component.
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        return "";
    }
}
