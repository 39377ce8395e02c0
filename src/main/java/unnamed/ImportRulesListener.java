/*
 * Starts the server configuration panel's testConnection() whenever its action fires; the event is
 * not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportRulesListener implements ActionListener {

    final ServerConfigPanel owner;

    ImportRulesListener( ServerConfigPanel owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.testConnection();
    }
}
