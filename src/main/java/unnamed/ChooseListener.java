/*
 * Choose-button handler: each action calls TableDialog.chooseSelected, which records any selected
 * row and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseListener implements ActionListener {

    final TableDialog dialog;

    ChooseListener(TableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.chooseSelected();
    }
}
