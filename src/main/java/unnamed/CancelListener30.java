/*
 * Relays each click to the owning editor panel's cancel, which restores the original text as
 * result and hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener30 implements ActionListener {

    final CardEditorPanel owner;

    CancelListener30(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.cancel();
    }

}
