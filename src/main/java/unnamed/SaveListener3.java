/*
 * Save button handler that passes the click to CustomerEditorPanel.saveCustomer, which confirms,
 * logs changes, writes the customer and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener3 implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    SaveListener3(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.saveCustomer();
    }
}
