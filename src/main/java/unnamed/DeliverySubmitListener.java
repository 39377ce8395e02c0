/*
 * Routes every action event to the editor's saveComment. The event object itself is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeliverySubmitListener implements ActionListener{

    final ExternalIssueEditor owner;

    DeliverySubmitListener(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveComment();
    }
}
