/*
 * Forwards a save-button press to OperatorEditPanel.save(), which confirms, validates, logs and
 * stores the operator.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener13 implements ActionListener {

    final OperatorEditPanel owner;

    SaveActionListener13(OperatorEditPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.save();
    }
}
