/*
 * Button action that shows a fixed WindowHandle as a tab dialog through the owning reports panel's
 * window, passing true on every click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {
    final WindowHandle dialog;
    final ReportsPanel owner;

    OpenDialogListener(ReportsPanel panel, WindowHandle dialog) {
        this.owner = panel;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.window.showTabDialog(this.dialog, true);
    }
}
