/*
 * Reacts to an action by calling setModal(false) on its product edit panel, as the group list's
 * exit listener does for its own panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener8 implements ActionListener {

    final ProductEditPanel outer;

    CloseActionListener8(ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            this.outer.setModal(false);
        } catch (ProcessingException ex) {
        }

    }
}
