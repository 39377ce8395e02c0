/*
 * Action listener that hands every action it receives to the main frame's openCustomerListEditor
 * method, holding nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomerListEditorListener implements ActionListener {
    final MainAppFrame dialog;

    CustomerListEditorListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.openCustomerListEditor();
    }
}
