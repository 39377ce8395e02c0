/*
 * Forwards every action event unchanged to the wrapped delegate; the LogSettingsPanel owner is
 * stored but not consulted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnedActionListener implements ActionListener {

    final ActionListener delegate;

    final LogSettingsPanel owner;

    OwnedActionListener( LogSettingsPanel owner, ActionListener delegate ) {
        super();
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        delegate.actionPerformed( e );
    }
}
