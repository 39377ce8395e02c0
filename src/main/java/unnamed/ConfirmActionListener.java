package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the given QuickSalePanel when the action fires (setModal(true) shows, that is closes,
 * its frame).
 */
class ConfirmActionListener implements ActionListener {
    QuickSalePanel saveTarget;
    final DeliveryVisualEditor owner;

    public ConfirmActionListener(DeliveryVisualEditor owner, QuickSalePanel saveTarget) {
        this.owner = owner;
        this.saveTarget = null;
        this.saveTarget = saveTarget;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A ProcessingException here is only printed, so the action carries on as if the
            // panel had closed.
            saveTarget.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
