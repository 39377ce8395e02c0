/*
 * Calls the owning category list panel's addCategory each time an action event arrives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener19
implements ActionListener {
    final CategoryListPanel owner;

    @Override
	public void actionPerformed(final ActionEvent actionEvent) {
        this.owner.addCategory();
    }

    RefreshListener19(final CategoryListPanel categoryListView) {
        this.owner = categoryListView;
    }

}
