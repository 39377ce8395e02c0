package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the given QuickSalePanel as confirmed when the action fires.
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
            // A ProcessingException here is only printed, so the action carries on as if
            // confirmation had succeeded.
            saveTarget.setConfirmed(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
