/*
 * Handles a button press by passing AVAILABLE to setAllStatuses on the permission table of the
 * OperatorPermissionsEditor given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the visible permission rows as available.
 */
class AvailableListener implements ActionListener {

    final OperatorPermissionsEditor owner;

    AvailableListener(OperatorPermissionsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.permissionTable.setAllStatuses(AvailabilityStatus.AVAILABLE);
    }

}
