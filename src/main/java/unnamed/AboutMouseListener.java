/*
 * Mouse handler that opens the main frame's about dialog on any click on the component it is
 * attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutMouseListener extends MouseAdapter {

    final MainFrame owner;

    AboutMouseListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseClicked( MouseEvent e ) {
        owner.showAbout();
    }
}
