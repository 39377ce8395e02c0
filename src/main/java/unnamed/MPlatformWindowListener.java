/*
 * Disconnects the platform manager when its dialog goes away. Both callbacks disconnect because
 * dispose() fires only windowClosed, while closing from the title bar fires windowClosing first.
 */
package unnamed;

import java.awt.event.WindowEvent;

import pl.com.galnolix.mplatform.MPlatformManager;

class MPlatformWindowListener extends WindowCloseAdapter {

    final MPlatformManager platform;

    final MainFrame owner;

    MPlatformWindowListener( MainFrame owner, MPlatformManager platform ) {
        super();
        this.owner = owner;
        this.platform = platform;
    }

    @Override
    public void windowClosing( WindowEvent e ) {
        platform.disconnect();
    }

    @Override
    public void windowClosed( WindowEvent e ) {
        platform.disconnect();
    }
}
