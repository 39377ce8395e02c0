/*
 * Relays each click to the owning editor panel's applyBold, which toggles a b tag pair around the
 * selected text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BoldListener implements ActionListener {

    final CardEditorPanel owner;

    BoldListener(CardEditorPanel owner) {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent event) {
        owner.applyBold();
    }

}
