/*
 * Passes each action it receives to browseDllPath on the cash drawer config panel it was built
 * with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener2 implements ActionListener {

    final LocalConfigDialog context;
    final CashDrawerConfigPanel dialog;

    DialogActionListener2(CashDrawerConfigPanel drawerConfigPanel, LocalConfigDialog context) {
        dialog = drawerConfigPanel;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.browseDllPath();
    }

}
