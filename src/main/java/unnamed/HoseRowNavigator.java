/*
 * Receives up/down navigation events for the hose dialog and moves the table's single selected row
 * one step; all other events are ignored.
 */
package unnamed;

import java.awt.Rectangle;

class HoseRowNavigator implements EditListener {
    final HoseSelectDialog dialog;

    HoseRowNavigator(HoseSelectDialog dialog) throws PanelException {
        this.dialog = dialog;
    }

    @Override
    public void cellEdited(KeyboardKey2 key, boolean cancel, boolean jumpToNext, String fullCode) {
    }

    @Override
    public void moveUp() {
        // getSelectedRow returns -1 with no selection, which also counts as top, so nothing moves.
        boolean atTop = (dialog.table.getSelectedRow() <= 0);

        if (!atTop) {
            selectRow((dialog.table.getSelectedRow() - 1));
        }
    }

    @Override
    public void accept() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void moveRight() {
    }

    @Override
    public void moveDown() {
    }

    @Override
    public void moveLeft() {
        // Steps the selection down one row and stops at the last row; with rows present and no
        // selection (-1), it moves to row 0.
        boolean atBottom = (dialog.table.getSelectedRow() >= dialog.table.getRowCount() - 1);
        if (!atBottom) {
            selectRow((dialog.table.getSelectedRow() + 1));
        }
    }

    /**
     * Selects the row, scrolls its first cell into view, and sets anchor and lead so that later
     * keyboard moves start from it.
     */
    private void selectRow(int no) {
        dialog.table.setRowSelectionInterval(no, no);
        Rectangle r = dialog.table.getCellRect(no, 0, true);
        dialog.table.scrollRectToVisible(r);
        dialog.table.getSelectionModel().setAnchorSelectionIndex(no);
        dialog.table.getSelectionModel().setLeadSelectionIndex(no);
    }
}
