package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the products chosen in the owner's product filter, then reloads the list and refreshes
 * the filter labels, so the list is no longer restricted to those products.
 */
class ActionHandler4Clear implements ActionListener {

    final DocumentListPanel2 owner;

    ActionHandler4Clear(DocumentListPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        if (this.owner.productFilter != null) {
            if (this.owner.productFilter.getSelectedItems() != null) {
                this.owner.productFilter.getSelectedItems().clear();
            }
            this.owner.productFilter.getSelectedLabels().clear();
        }
        this.owner.reloadDocuments();
        this.owner.refreshFilterLabels();
    }
}
