/*
 * Keeps the freeze sub-options usable only while their parent checkbox is ticked. A SELECTED event
 * enables the freeze question and freeze sent-confirmation checkboxes and their labels, and any
 * other state change disables them.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KitchenFreezeToggleListener implements ItemListener {

    final KitchenSettingsPanel panel;

    KitchenFreezeToggleListener(KitchenSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only the enabled state changes here. The dependent checkboxes keep their selection, and
        // the panel still saves them.
        if (e.getStateChange() == e.SELECTED) {
            this.panel.freezeQuestionCheck.setEnabled(true);
            this.panel.freezeQuestionLabel.setEnabled(true);
            this.panel.freezeSentConfirmCheck.setEnabled(true);
            this.panel.freezeSentConfirmLabel.setEnabled(true);
        } else {
            this.panel.freezeQuestionCheck.setEnabled(false);
            this.panel.freezeQuestionLabel.setEnabled(false);
            this.panel.freezeSentConfirmCheck.setEnabled(false);
            this.panel.freezeSentConfirmLabel.setEnabled(false);
        }
    }
}
