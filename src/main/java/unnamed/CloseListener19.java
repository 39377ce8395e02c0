/*
 * Forwards a press of the close button to the test panel, which closes and forgets its dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener19 implements ActionListener {

    final MsrTestPanel panel;

    CloseListener19(MsrTestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.closeDialog();
    }
}
