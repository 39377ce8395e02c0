/*
 * Skip button handler: stores an empty number and calls finish, so isSaved is true with an empty
 * number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipAction implements ActionListener {
    final PagerNumberDialog dialog;

    SkipAction(final PagerNumberDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        dialog.setNumber("");
        dialog.finish();
    }
}
