/*
 * Moves focus to the next denomination field when its button or bound key fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextFieldListener2 implements ActionListener {

    final NominalInputPanel owner;

    NextFieldListener2(NominalInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.focusNext();
    }
}
