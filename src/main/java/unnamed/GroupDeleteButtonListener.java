package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Delete button to deleteGroup for the row selected in the table.
 */
class GroupDeleteButtonListener implements ActionListener {

    final ProductGroupListPanel outer;

    GroupDeleteButtonListener(ProductGroupListPanel outer) {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.deleteGroup(this.outer.table.getSelectedRow());
    }

}
