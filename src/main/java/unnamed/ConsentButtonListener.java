/*
 * Handles the personal-data consent button by flipping the panel's personalDataCheck box and
 * refreshing the enabled state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsentButtonListener implements ActionListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    ConsentButtonListener(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void actionPerformed(final ActionEvent e) {
        CustomerEditorPanel_this.personalDataCheck
                .setSelected(!CustomerEditorPanel_this.personalDataCheck
                        .isSelected());
        // setSelected does not fire the checkbox's own action listeners, so ConsentCheckListener
        // never runs here and the refresh must be called directly.
        CustomerEditorPanel_this.updateEnabledState();
    }
}
