/*
 * Ends the application through the main frame's exitApplication() when its menu item fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitMenuListener implements ActionListener {

    final MainFrame owner;

    ExitMenuListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.exitApplication();
    }
}
