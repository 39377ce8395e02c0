/*
 * On action, asks the application's main window to close itself; nothing on the owning panel is
 * read or changed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener20 implements ActionListener {
    final GastroReceiptPanel owner;

    CloseListener20(GastroReceiptPanel panel) {
        this.owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationContext.getMainWindow().closeWindow();
    }
}
