package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Shows the cells of one table column as buttons. A click stops the edit and hands the action an
 * event whose source is the table and whose command is the row index, as VatRateSelectAction reads
 * it. The model decides which cells are editable and what each button shows.
 */
class GastroColumnsBinder extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    final GastroInvoiceItemsView owner;
    private final JTable table;
    private final Action action;
    private final JButton renderButton = new JButton();
    private final JButton editButton = new JButton();
    private Object editorValue = null;

    GastroColumnsBinder(GastroInvoiceItemsView owner, JTable table, Action action, int column) {
        this.owner = owner;
        this.table = table;
        this.action = action;
        editButton.setFocusPainted(false);
        editButton.addActionListener(this);
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        tableColumn.setCellRenderer(this);
        tableColumn.setCellEditor(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        renderButton.setText(value == null ? "" : value.toString());
        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editorValue = value;
        editButton.setText(value == null ? "" : value.toString());
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return editorValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The row is read before the edit stops, because stopping it clears the editing row.
        int row = table.getEditingRow();
        fireEditingStopped();
        action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, Integer.toString(row)));
    }
}
