/*
 * Dispatches one action to whichever tab of the supervisor panel is selected: tabs 0 and 1 move
 * their list up, tabs 2 and 3 refresh, and tabs 6 to 8 reload their data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener {
    final SupervisorPosAdminPanel owner;

    MenuActionListener(SupervisorPosAdminPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        switch (owner.getSelectedTabIndex()) {
            case 0:
                owner.journalPanel.moveUp();
                break;
            case 1:
                owner.salesPanel.moveUp();
                break;
            case 2:
                owner.shiftPanel.refresh();
                break;
            case 3:
                owner.stockPanel.refresh();
                break;
            case 6:
                owner.documentsPanel.reloadData();
                break;
            case 7:
                owner.lastDocumentsPanel.reloadData();
                break;
            case 8:
                owner.invoicesPanel.reloadData();
                break;
            // Tabs 4 and 5, and any other index, land here, so the action does nothing for them.
            default:
                break;
        }
    }
    
}
