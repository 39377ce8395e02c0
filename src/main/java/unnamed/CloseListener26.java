/*
 * Close-button handler: setModal(false) copies the text area into the customer info and closes the
 * dialog; any error is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener26 implements ActionListener {

    final CustomerTextPanel panel;

    CloseListener26(CustomerTextPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            this.panel.setModal(false);
        } catch (ProcessingException e) {
            e.printStackTrace();
        }
    }

}
