/*
 * Relays each click to the owning editor panel's alignLeft, which toggles a left-aligned paragraph
 * around the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignLeftListener implements ActionListener {

    final CardEditorPanel owner;

    AlignLeftListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.alignLeft();
    }

}
