package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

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
        } catch (DbException dbException) {
            dbException.printStackTrace();
            JOptionPane.showMessageDialog(null, dbException.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        } catch (DocumentException documentException) {
            documentException.printStackTrace();
            JOptionPane.showMessageDialog(null, documentException.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        } catch (DataException dataException) {
            dataException.printStackTrace();
            JOptionPane.showMessageDialog(null, dataException.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }

    }
}
