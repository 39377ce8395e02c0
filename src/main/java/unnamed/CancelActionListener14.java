/*
 * Handles the cancel button of OperatorEditPanel by calling setModal(false). That method ignores
 * its argument and asks whether to discard the edits before closing the editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener14 implements ActionListener {

    final OperatorEditPanel owner;

    CancelActionListener14(OperatorEditPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // blok catch wymaga instrukcji mogacej rzucic wyjatek
            if (false) {
                throw (ApplicationException) null;
            }
            owner.setModal(false);
        } catch (ApplicationException ignored) {
        }
    }
}
