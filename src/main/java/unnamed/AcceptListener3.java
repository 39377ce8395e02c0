/*
 * Forwards an action event, such as the accept button's press, to the owning panel's accept step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener3 implements ActionListener {

    final NominalInputPanel owner;

    AcceptListener3(NominalInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.accept();
    }
}
