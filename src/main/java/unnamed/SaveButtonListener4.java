/*
 * Forwards a press of the save button to the panel's saveChanges, which asks for confirmation
 * before it saves.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener4 implements ActionListener {

    final BarcodeFormatListPanel panel;

    SaveButtonListener4(BarcodeFormatListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.saveChanges();
    }

}
