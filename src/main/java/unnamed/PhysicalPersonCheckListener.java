/*
 * Runs when the physical-person checkbox is clicked directly and calls updateEnabledState, which
 * enables or disables the consent and person-type controls.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhysicalPersonCheckListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    PhysicalPersonCheckListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.updateEnabledState();
    }
}
