/*
 * Calls the server configuration panel's register() whenever its action fires; the event itself is
 * not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServiceOperationListener implements ActionListener {

    final ServerConfigPanel owner;

    ServiceOperationListener( ServerConfigPanel owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.register();
    }
}
