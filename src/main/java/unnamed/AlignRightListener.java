/*
 * Relays each click to the owning editor panel's alignRight, which toggles a right-aligned
 * paragraph tag around the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignRightListener implements ActionListener {

    final CardEditorPanel owner;

    AlignRightListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.alignRight();
    }

}
