/*
 * Ties the receipt sub-options to the receipt-save checkbox. When it becomes selected, the
 * question and sent-confirmation checkboxes and labels are enabled, and any deselection disables
 * them without clearing their selection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class KitchenSaveLabelToggleListener implements ItemListener {

    final KitchenSettingsPanel panel;

    KitchenSaveLabelToggleListener(KitchenSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The panel attaches this listener before it creates those controls, so the checkbox must
        // not change state until the panel's construction has finished.
        if (e.getStateChange() == e.SELECTED) {
            this.panel.receiptQuestionCheck.setEnabled(true);
            this.panel.receiptQuestionLabel.setEnabled(true);
            this.panel.sentConfirmCheck.setEnabled(true);
            this.panel.sentConfirmLabel.setEnabled(true);
        } else {
            this.panel.receiptQuestionCheck.setEnabled(false);
            this.panel.receiptQuestionLabel.setEnabled(false);
            this.panel.sentConfirmCheck.setEnabled(false);
            this.panel.sentConfirmLabel.setEnabled(false);
        }
    }
}
