/*
 * Listener placed on the tray popup's full-window item; it holds the main frame it was created
 * for.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayWindowListener implements ActionListener {

    final MainFrame owner;

    TrayWindowListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
    }
}
