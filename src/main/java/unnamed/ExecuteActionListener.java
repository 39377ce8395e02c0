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
        // Both failures are only printed, so the user sees nothing.
        try {
            owner.showOriginalDocuments();
        } catch (DbException ex) {
            ex.printStackTrace();
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }
}
