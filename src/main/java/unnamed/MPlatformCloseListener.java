/*
 * Closes the platform configuration dialog by disposing it on any action; the main frame reference
 * is only stored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPlatformCloseListener implements ActionListener {

    final EscapeDialog dialog;

    final MainFrame owner;

    MPlatformCloseListener( MainFrame owner, EscapeDialog dialog ) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.dispose();
    }
}
