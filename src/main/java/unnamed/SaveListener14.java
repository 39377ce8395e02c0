/*
 * Save button handler: writes the panel's values to the host, then hides the enclosing window
 * rather than disposing it as the cancel handler does.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener14 implements ActionListener {

    final DbEngineConfigPanel owner;

    SaveListener14(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveConfig();
        Window parent = owner.findWindow(owner);
        if (parent != null) {
            parent.setVisible(false);
        }
    }
}
