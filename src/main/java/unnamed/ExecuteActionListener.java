/*
 * Button listener that asks the correction view to show its original documents. A database or data
 * failure is reported through the main application window under a localized title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener {
    final InternalDeliveryCorrectionView owner;

    ExecuteActionListener(InternalDeliveryCorrectionView owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Both failures are printed and reported to the user.
        try {
            owner.showOriginalDocuments();
        } catch (DbException | DataException ex) {
            ex.printStackTrace();
            ApplicationContext.getMainWindow().showError(DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"), ex.getMessage(), ex);
        }
    }
}
