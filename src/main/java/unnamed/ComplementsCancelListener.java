/*
 * Closes the product set window from the complements view's cancel button by calling
 * setModal(false), which closes the host and resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComplementsCancelListener implements ActionListener {
    final ProductSetPanel panel;

    ComplementsCancelListener(ProductSetPanel p) {
        panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            panel.setModal(false);
        }
        catch (ProcessingException ex) {
        }
    }
}
