package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor that shows a ready-made component in the cell instead of editing its value.
 */
public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

    final ComponentCellTable table;
    Component component;

    ComponentCellEditor(ComponentCellTable componentcelltable, Component component_) {
        super();
        table = componentcelltable;
        component = component_;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jtable, Object o, boolean flag, int i, int j) {
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        // Always reports an empty string, so stopping the edit hands an empty value to the model's
        // setValueAt.
        return "";
    }
}
