/*
 * JTable that takes its editors from its model. For each cell it asks the ItemTableModel4 for a
 * component; if there is one, it wraps it in a new ComponentCellEditor2, and if not, it falls back
 * to the standard JTable editor for that cell.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ComponentCellTable extends JTable {

    final ParamImportPanel owner;

    public ComponentCellTable(ParamImportPanel owner_, ItemTableModel4 model_) {
        super(model_);
        owner = owner_;
        cellComponents = model_;

    }

    private ItemTableModel4 cellComponents;

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        Component component = cellComponents.getCellComponent(row, column);
        if (component == null) {
            return super.getCellEditor(row, column);
        }
        return new ComponentCellEditor2(this, component);
    }
}
