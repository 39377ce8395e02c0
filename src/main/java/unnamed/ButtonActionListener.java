/*
 * Closes its CheckBoxDialog whenever the action fires, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final CheckBoxDialog dialog;

    ButtonActionListener(CheckBoxDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Zamyka okno
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.closeDialog();
    }
}
