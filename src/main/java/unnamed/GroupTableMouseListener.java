package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the product group under a double click in the editor.
 */
class GroupTableMouseListener extends MouseAdapter {

    final ProductGroupListPanel outer;

    GroupTableMouseListener(ProductGroupListPanel outer) {
        this.outer = outer;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            this.outer.openGroupDetails(this.outer.table.rowAtPoint(e.getPoint()));
        }
    }

}
