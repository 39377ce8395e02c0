/*
 * Moves focus to the previous denomination field when its button or bound key fires; nothing
 * happens on the first field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevFieldListener implements ActionListener {

    final NominalInputPanel owner;

    PrevFieldListener(NominalInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.focusPrevious();
    }
}
