/*
 * Passes each action event unchanged to the wrapped delegate; the ServerConfigPanel owner is kept
 * as a field but never read here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlledActionListener implements ActionListener {

    final ActionListener delegate;

    final ServerConfigPanel owner;

    ControlledActionListener( ServerConfigPanel owner, ActionListener delegate ) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        delegate.actionPerformed( e );
    }
}
