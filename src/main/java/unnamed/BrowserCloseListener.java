package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button ends the window through setModal; a ProcessingException is ignored.
 */
class BrowserCloseListener implements ActionListener {

    final BrowserWindow owner;

    BrowserCloseListener(BrowserWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            owner.setModal(false);
        } catch (ProcessingException ex) {
        }
    }
}
