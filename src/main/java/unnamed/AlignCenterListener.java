/*
 * Relays each click to the owning editor panel's alignCenter, which toggles a centered paragraph
 * tag around the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignCenterListener implements ActionListener {

    final CardEditorPanel owner;

    AlignCenterListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.alignCenter();
    }

}
