/*
 * A table that asks its model for a custom component whenever a cell's editor is requested,
 * wrapping that component in a ButtonCellEditor if one is returned.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ButtonAwareTable extends JTable {

    ButtonTableModel2 model;

    final PanelEditor owner;

    public ButtonAwareTable(PanelEditor owner, ButtonTableModel2 model) {

        super(model);

        this.owner = owner;
        this.model = model;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        // The model builds a new component on each call, so every edit gets a fresh editor.
        Component  component =  model.createCellComponent(row, column);

        if (component == null ) {
            return super.getCellEditor(row, column);
        } else {
            return new ButtonCellEditor (this, component, row );
        }
    }
}
