/*
 * Action handler that closes a dialog by disposing the dialog it was built with; the main frame
 * reference is only stored, not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutCloseListener implements ActionListener {

    final EscapeDialog dialog;

    final MainFrame owner;

    AboutCloseListener( MainFrame owner, EscapeDialog dialog ) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.dispose();
    }
}
