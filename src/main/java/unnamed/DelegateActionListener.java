/*
 * Resets the server configuration panel to its defaults via restoreDefaults() whenever its action
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegateActionListener implements ActionListener {

    final ServerConfigPanel owner;

    DelegateActionListener( ServerConfigPanel owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.restoreDefaults();
    }
}
