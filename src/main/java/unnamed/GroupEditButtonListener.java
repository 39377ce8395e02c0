package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Edit button to openGroupDetails for the row selected in the table.
 */
class GroupEditButtonListener implements ActionListener {

    final ProductGroupListPanel outer;

    GroupEditButtonListener(ProductGroupListPanel outer) {
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.openGroupDetails(this.outer.table.getSelectedRow());
    }

}
