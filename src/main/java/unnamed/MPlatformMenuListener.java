/*
 * Opens the platform configuration dialog through the main frame when its menu item fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPlatformMenuListener implements ActionListener {

    final MainFrame owner;

    MPlatformMenuListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.showMPlatformConfig();
    }
}
