/*
 * Shows an AvailabilityTableModel and takes its editors from the model. Where the model supplies a
 * component, that combo is wrapped in a FixedComponentCellEditor; otherwise the default JTable
 * editor is used. commitEdits and setAllStatuses pass straight through to the model.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AvailabilityTable extends JTable {

    private AvailabilityTableModel model;
    final OperatorPermissionsEditor owner;

    public AvailabilityTable(final OperatorPermissionsEditor owner, final AvailabilityTableModel model) {
        super(model);
        this.owner = owner;
        this.model = model;
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        final Component c = model.getEditorComponent(row, column);
        if (c == null) {
            return super.getCellEditor(row, column);
        }
        return new FixedComponentCellEditor(this, c);
    }

    public void commitEdits() {
        model.commitStatuses();
    }

    public void setAllStatuses(final AvailabilityStatus status) {
        model.setAllStatuses(status);
    }
}
