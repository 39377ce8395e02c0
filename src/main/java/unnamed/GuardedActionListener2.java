/*
 * Runs the server panel's save() first and forwards the event to the delegate only when save()
 * returns true; a false result stops the event here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedActionListener2 implements ActionListener {

    final ActionListener delegate;

    final ServerConfigPanel owner;

    GuardedActionListener2( ServerConfigPanel owner, ActionListener delegate ) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        if( !owner.save() ) {
            return;
        }
        delegate.actionPerformed( e );
    }
}
