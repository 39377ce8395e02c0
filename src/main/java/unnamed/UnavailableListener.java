/*
 * Handles a button press by passing UNAAVAILABLEE to setAllStatuses on the permission table of the
 * OperatorPermissionsEditor given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the visible permission rows as unavailable.
 */
class UnavailableListener implements ActionListener {

    final OperatorPermissionsEditor owner;

    UnavailableListener(OperatorPermissionsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.permissionTable.setAllStatuses(AvailabilityStatus.UNAAVAILABLEE);
    }

}
