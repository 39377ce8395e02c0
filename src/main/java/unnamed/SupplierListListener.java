/*
 * Swing action listener for the recipient button; each click runs the owner's saveComment, which
 * opens the recipient search window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Otwarcie okna wyboru odbiorcy
 */
class SupplierListListener implements ActionListener {
   
    final InternalIssueEditor owner;
    
    SupplierListListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.saveComment();
    }
}
