/*
 * Forwards a button press to the kitchen comments panel, which opens an editor for a free-form
 * comment and keeps the saved text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreeCommentActionListener implements ActionListener {
    final KitchenCommentsPanel owner;

    FreeCommentActionListener(KitchenCommentsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.enterFreeComment();
    }
}
