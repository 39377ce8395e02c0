/*
 * Forwards a button press to the owning OperatorListPanel's addOperator, which makes its own
 * read-only check and opens the new-operator editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperatorListAddListener implements ActionListener {

    final OperatorListPanel owner;

    OperatorListAddListener(OperatorListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addOperator();
    }
}
