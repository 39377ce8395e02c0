/*
 * Handles the options page's OK button by calling applySelection, which stores the checked radio
 * index and closes the page.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener8 implements ActionListener {

    final ProductLabelOptionsPage owner;

    OkButtonListener8(ProductLabelOptionsPage page) {
        this.owner = page;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.applySelection();
    }
}
