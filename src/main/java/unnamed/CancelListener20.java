/*
 * Forwards a button press to the hose dialog's clearSelection, which empties the choice and closes
 * its panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener20 implements ActionListener {
    final HoseSelectDialog dialog;

    CancelListener20(HoseSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.clearSelection();
    }
}
