/*
 * Wired to the group list's exit button; ProductGroupListPanel.setModal then closes the host view,
 * swaps the store's listener for null, resets and drops the store, and resets the keyboard.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The exit button closes the panel; ProcessingException is logged.
 */
class ExitButtonListener7 implements ActionListener {

    final ProductGroupListPanel outer;

    ExitButtonListener7(ProductGroupListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // ProductGroupListPanel.setModal ignores the argument.
            this.outer.setModal(false);
        } catch (ProcessingException err) {
            Logger.getLogger(ExitButtonListener7.class.getName()).log(Level.WARNING, "Could not close the panel", err);
        }
    }
}
