/*
 * Handles OK: when a filter exists, it validates and applies the chosen range, then marks the
 * panel confirmed and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener6 implements ActionListener {

    final DocumentSelectDatePanel owner;

    OkActionListener6(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }

            if (owner.filter != null) {
                // A failed validation throws here, so confirmed stays unchanged and the dialog
                // stays open after validatePeriod has shown its message.
                owner.validatePeriod();

                owner.applyFilter();
            }

            owner.confirmed = true;

            owner.setModal(false);
        } catch (ProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
