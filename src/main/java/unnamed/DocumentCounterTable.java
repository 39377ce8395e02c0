package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * JTable that chooses the editor and renderer per cell: counter cells are edited through a button
 * from the model and drawn by CounterCellRenderer.
 */
public class DocumentCounterTable extends JTable {

    private DocumentCounterTableModel model;

    final DocumentCounterPanel owner;

    public DocumentCounterTable(DocumentCounterPanel owner, DocumentCounterTableModel model) {
        super(model);
        this.owner = owner;
        this.model = model;
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return "Dokument";
        } else {
            return "Licznik";
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // The model returns null for column 0, so only counter cells get the button editor; a new
        // button is made on each call.
        Component cellEditor = model.createCounterButton(row, column);

        if (cellEditor == null) {
            return super.getCellEditor(row, column);
        }
        return new CounterCellEditor(this, cellEditor);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Column 0 keeps the default text renderer; every other column gets a new right-aligned
        // CounterCellRenderer.
        if (column == 0) {
            return super.getCellRenderer(row, column);
        } else {
            return new CounterCellRenderer(this);
        }
    }
}
