/*
 * Forwards the change-login button press to OperatorEditPanel.changeLogin(), which refuses with a
 * message when editing is locked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeLoginActionListener implements ActionListener {

    final OperatorEditPanel owner;

    ChangeLoginActionListener(OperatorEditPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.changeLogin();
    }
}
