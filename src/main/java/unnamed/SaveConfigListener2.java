/*
 * Save action for the standalone dialog's plain save button; runs the same save, check and close
 * sequence as the hosted one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveConfigListener2 implements ActionListener {
    
    final LocalConfigDialog dlg;

    SaveConfigListener2(LocalConfigDialog dlg) {
        this.dlg = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.saveConfig();
    }
}
