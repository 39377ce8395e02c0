package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the owner's document save and prints and shows any database, document or data error instead of
 * passing it on.
 */
class GuardedActionListener implements ActionListener {

    final DeliveryDocumentEditor3 owner;

    GuardedActionListener(DeliveryDocumentEditor3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            // This branch never runs, but it lets the DataException catch below compile.
            if (false) {
                throw (DataException) null;
            }
            this.owner.saveDocument();
        } catch (DbException | DataException e) {
            e.printStackTrace();
            this.owner.session.showError("", e.getMessage(), e);
        }

    }
}
