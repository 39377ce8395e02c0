/*
 * Runs when the user clicks the personal-data checkbox itself and refreshes the panel's enabled
 * state, which decides whether the name field is editable.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsentCheckListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    ConsentCheckListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.updateEnabledState();
    }
}
