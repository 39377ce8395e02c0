/*
 * On action, calls setModal(false) on the WzDocumentView.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction6 implements ActionListener {

    final WzDocumentView owner;

    ReloadAction6(WzDocumentView reloadAction) {
        owner = reloadAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            // Any ProcessingException is printed and swallowed here, so it does not propagate out
            // of the listener.
            owner.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
