/*
 * Action listener that sends every action event to the editor's saveComment, the same call the
 * matching command handler makes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeliveryRefreshListener implements ActionListener {
    final ExternalDeliveryEditor owner;

    DeliveryRefreshListener(ExternalDeliveryEditor owners) {
        owner = owners;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveComment();
    }
}
