/*
 * Save button handler: it calls the panel's save(), which writes the form into settings and closes
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener8 implements ActionListener {
    final GastroSettingsPanel owner;

    SaveListener8(GastroSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.save();
    }

}
