/*
 * Refresh button handler: reloads every field of the panel from the host's stored configuration,
 * discarding unsaved edits.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener17 implements ActionListener {

    final DbEngineConfigPanel owner;

    RefreshListener17(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.loadConfig();
    }
}
