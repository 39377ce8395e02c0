/*
 * Handles an action for the category list panel by calling its setModal(false); any
 * ProcessingException from that call is caught and ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener16
implements ActionListener {
    final CategoryListPanel owner;

    @Override
	public void actionPerformed(final ActionEvent actionEvent) {
        try {
            this.owner.setModal(false);
        }
        catch (ProcessingException unused) {}
    }

    ConfirmListener16(final CategoryListPanel categoryListView) {
        this.owner = categoryListView;
    }

}
