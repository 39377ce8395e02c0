/*
 * Builds one side of the columns editor: a ColumnsTable over the given column list, with two
 * action buttons on its left and move-up and move-down buttons on its right. The table model and
 * the move actions share the same columns list, so reordering that list reorders the table. Each
 * button comes from the owner.editorConfig panels or, when that is null, from the
 * owner.parentConfig models with key bindings.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

class ColumnsPanel {

    JTable table;
    private JScrollPane scrollPane;
    private JPanel panel;
    KeyboardButton firstActionButton;
    KeyboardButton secondActionButton;
    KeyboardButton upButton;
    KeyboardButton downButton;
    /**
     * The same list object is given to ColumnsTableModel and reordered in place by
     * moveSelectedRow.
     */
    ArrayList columns;
    final ColumnsEditorPanel owner;

    ColumnsPanel(final ColumnsEditorPanel owner, final ArrayList columns, final String caption, final boolean editable) {
        this.owner = owner;
        this.columns = columns;
        final int keys = 0;
        // This is the model column count. A value of 3 also shows the alignment column, which
        // ColumnsTable edits with AlignmentCellEditor.
        int cols = 2;
        if (owner.readOnly) {
            cols = 3;
        }
        table = new ColumnsTable(owner, new ColumnsTableModel(owner, cols, this.columns, editable));
        // A move always affects exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(30);
        scrollPane = new JScrollPane(table);
        // The buttons pair with their sources as follows: up uses the second panel or primary
        // model, down the first panel or secondary model, the first action button the third, and
        // the second action button the fourth.
        if (owner.editorConfig != null) {
            upButton = owner.frame.createActionButton(owner.keyContext, owner.editorConfig.getSecondPanel());
        }
        else {
            upButton = owner.frame.createButton(owner.parentConfig.getPrimaryModel(), IconPosition.ICON_ON_TOP);
            upButton.bindKeys(owner.parentConfig.getPrimaryKeyboard().getKeyCode(), owner.keyContext, owner.parentConfig.getPrimaryKeyboard().getKeyText());
        }
        upButton.addActionListener(new MoveUpListener(this, owner));
        if (owner.editorConfig != null) {
            downButton = owner.frame.createActionButton(owner.keyContext, owner.editorConfig.getFirstPanel());
        }
        else {
            downButton = owner.frame.createButton(owner.parentConfig.getSecondaryModel(), IconPosition.ICON_ON_TOP);
            downButton.bindKeys(owner.parentConfig.getSecondaryKeyboard().getKeyCode(), owner.keyContext, owner.parentConfig.getSecondaryKeyboard().getKeyText());
        }
        downButton.addActionListener(new MoveDownListener(this, owner));
        if (owner.editorConfig != null) {
            firstActionButton = owner.frame.createActionButton(owner.keyContext, owner.editorConfig.getThirdPanel());
        }
        else {
            firstActionButton = owner.frame.createButton(owner.parentConfig.getThirdModel(), IconPosition.ICON_ON_TOP);
            firstActionButton.bindKeys(owner.parentConfig.getThirdKeyboard().getKeyCode(), owner.keyContext, owner.parentConfig.getThirdKeyboard().getKeyText());
        }
        firstActionButton.addActionListener(new PrimaryTransferListener(this, owner));
        if (owner.editorConfig != null) {
            secondActionButton = owner.frame.createActionButton(owner.keyContext, owner.editorConfig.getFourthPanel());
        }
        else {
            secondActionButton = owner.frame.createButton(owner.parentConfig.getFourthModel(), IconPosition.ICON_ON_TOP);
            secondActionButton.bindKeys(owner.parentConfig.getFourthKeyboard().getKeyCode(), owner.keyContext, owner.parentConfig.getFourthKeyboard().getKeyText());
        }
        secondActionButton.addActionListener(new SecondaryTransferListener(this, owner));
        final JPanel bttnPanel1 = new JPanel(new SpringLayout());
        bttnPanel1.add(firstActionButton);
        bttnPanel1.add(secondActionButton);
        // Stacks each button pair in a grid of two rows and one column.
        SpringLayoutGrid.makeCompactGrid(bttnPanel1, 2, 1, 1, 1, 1, 1);
        final JPanel bttnPanel2 = new JPanel(new SpringLayout());
        bttnPanel2.add(upButton);
        bttnPanel2.add(downButton);
        SpringLayoutGrid.makeCompactGrid(bttnPanel2, 2, 1, 1, 1, 1, 1);
        final JPanel pnl = new JPanel(new SpringLayout());
        pnl.add(bttnPanel1);
        pnl.add(scrollPane);
        pnl.add(bttnPanel2);
        // Lays out a single row of three cells: the action buttons, the table, then the move
        // buttons.
        SpringLayoutGrid.makeCompactGrid(pnl, 1, 3, 1, 1, 1, 1);
        panel = pnl;
        panel.setPreferredSize(new Dimension(310, 480));
    }

    JPanel getPanel() {
        return panel;
    }

    /**
     * Moves the selected row one place in source's row list, earlier for up and later for down;
     * the first row cannot go up and the last cannot go down. owner.modified is set before any
     * check, so even a press that moves nothing marks the editor modified. A running edit is
     * stopped first, so its value lands on the row it was opened on. Example: with [A,B,C] and B
     * selected, up gives [B,A,C] with anchor and lead at 0.
     */
    final void moveSelectedRow(final SelectionSource source, final Boolean up) {
        owner.modified = true;
        if (source.getTable().getSelectedRow() < 0) {
            return;
        }
        int row = source.getTable().getSelectedRow();
        if (row >= source.getTable().getRowCount()) {
            return;
        }
        if (source.getTable().getCellEditor() != null) {
            source.getTable().getCellEditor().stopCellEditing();
        }
        if (up) {
            if (row <= 0) {
                return;
            }
            // Removing the row and then inserting it at row - 1 shifts only that row. The cast
            // requires the list to hold TreeNode3 objects.
            final Object selection = source.getRows().remove(row);
            source.getRows().add(row - 1, (TreeNode3) selection);
            source.getTable().scrollRectToVisible(source.getTable().getCellRect(row - 1, 0, false));
            // Anchor and lead follow the moved row. No model event is fired, so repaint and
            // revalidate redraw the reordered list.
            source.getTable().getSelectionModel().setAnchorSelectionIndex(row - 1);
            source.getTable().getSelectionModel().setLeadSelectionIndex(row - 1);
            source.getTable().repaint();
            source.getTable().revalidate();
        }
        else if (row < source.getTable().getRowCount() - 1) {
            final Object selection = source.getRows().remove(row);
            source.getRows().add(row + 1, (TreeNode3) selection);
            source.getTable().scrollRectToVisible(source.getTable().getCellRect(row + 1, 0, true));
            source.getTable().getSelectionModel().setAnchorSelectionIndex(row + 1);
            source.getTable().getSelectionModel().setLeadSelectionIndex(row + 1);
            source.getTable().repaint();
            source.getTable().revalidate();
        }
    }

    /**
     * Stops any running edit so the typed value is written into its row.
     */
    void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
