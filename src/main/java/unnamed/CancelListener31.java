/*
 * Cancel button handler: closes and disposes the window holding the configuration panel, if there
 * is one, without writing anything back to the host.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener31 implements ActionListener {

    final DbEngineConfigPanel owner;

    CancelListener31(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Window parent = owner.findWindow(owner);
        if (parent != null) {
            parent.dispose();
        }
    }
}
