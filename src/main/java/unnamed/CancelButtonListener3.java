/*
 * Handles the options page's cancel button by calling setModal(false), which closes the page
 * without storing the radio choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener3 implements ActionListener {

    final ProductLabelOptionsPage owner;

    CancelButtonListener3(ProductLabelOptionsPage page) {
        this.owner = page;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.setModal(false);
    }
}
