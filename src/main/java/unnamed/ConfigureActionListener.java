/*
 * Menu action that opens the service tab's configuration dialog, taking the container, frame and
 * button panel from the session panel that owns the popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureActionListener implements ActionListener {

    final ServicePopupMenu popup;
    final ServiceSessionPanel owner;

    ConfigureActionListener(ServicePopupMenu popup, ServiceSessionPanel owner) {

        this.popup = popup;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Reaches the panel through popup.owner; ServicePopupMenu passes its own owner as the
        // second argument, so this is the same object as the owner field.
        ServiceSessionPanel.showConfigDialog(popup.owner.container, popup.owner.frame, popup.owner.buttonPanel);
    }
}
