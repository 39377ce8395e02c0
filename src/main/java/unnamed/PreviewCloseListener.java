/*
 * Action listener for the rule details dialog: each action calls setModal(false) on it, and a
 * ProcessingException from that call is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewCloseListener implements ActionListener {
    final PromoRuleDetailsDialog dialog;

    PreviewCloseListener(PromoRuleDetailsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            dialog.setModal(false);
        } catch (ProcessingException pe) {
            pe.printStackTrace();
        }
    }
}
