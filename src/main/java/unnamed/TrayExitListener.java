/*
 * Listener placed on the tray popup's exit item; it holds the main frame it was created for.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayExitListener implements ActionListener {

    final MainFrame owner;

    TrayExitListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
    }
}
