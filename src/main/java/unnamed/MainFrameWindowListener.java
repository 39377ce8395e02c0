/*
 * Ties the main window's close button to exitApplication(), so closing the window ends the
 * program; minimizing is ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainFrameWindowListener extends WindowAdapter {

    final MainFrame owner;

    MainFrameWindowListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void windowClosing( WindowEvent e ) {
        owner.exitApplication();
    }

    @Override
    public void windowIconified( WindowEvent e ) {
    }
}
