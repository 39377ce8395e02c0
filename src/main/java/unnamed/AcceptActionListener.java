/*
 * Forwards a button press to the owning kitchen comments panel's accept method, which confirms and
 * closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener {
    final KitchenCommentsPanel owner;

    AcceptActionListener(KitchenCommentsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.accept();
    }
}
