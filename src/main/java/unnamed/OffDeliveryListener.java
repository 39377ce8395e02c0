/*
 * Action handler for the off-delivery button; it asks the list panel for a privilege-checked
 * confirmation of the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OffDeliveryListener implements ActionListener {
    final TveChooseListPanel owner;

    OffDeliveryListener(TveChooseListPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.confirmSelection();
    }
}
