/*
 * Action listener that forwards every action event to its editor's saveComment and ignores the
 * event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    final DeliveryDocumentEditor3 owner;

    DelegatingActionListener(DeliveryDocumentEditor3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.saveComment();
    }
}
