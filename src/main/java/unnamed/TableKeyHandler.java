package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter on the conditions table of the search window: acts on the selected cell.
 */
class TableKeyHandler extends KeyAdapter {
    final SmartSearchPanel owner;

    TableKeyHandler(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        int row = owner.table.getSelectedRow();
        int column = owner.table.getSelectedColumn();
        if (row >= 0 && column >= 0) {
            e.consume();
            owner.onCellAction(column, row);
        }
    }
}
