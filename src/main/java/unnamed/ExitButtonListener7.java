package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The exit button closes the panel; ProcessingException is swallowed.
 */
class ExitButtonListener7 implements ActionListener {

    final ProductGroupListPanel outer;

    ExitButtonListener7(ProductGroupListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            this.outer.setModal(false);
        } catch (ProcessingException err) {
        }
    }
}
