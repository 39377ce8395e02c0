/*
 * Handles the physical-person button: flips physicalPersonCheck and calls updateEnabledState
 * itself, because setSelected does not fire the checkbox's action listeners, so
 * PhysicalPersonCheckListener never runs here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhysicalPersonToggleListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    PhysicalPersonToggleListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.physicalPersonCheck
                .setSelected(!CustomerEditorPanel_this.physicalPersonCheck
                        .isSelected());
        CustomerEditorPanel_this.updateEnabledState();
    }
}
