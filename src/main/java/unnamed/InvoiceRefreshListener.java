/*
 * Calls setModal(false) on the owner panel when its button fires; an ApplicationException is
 * caught and dropped, so a failure shows no message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvoiceRefreshListener implements ActionListener {
    final AdditionalParamsPanel owner;

    InvoiceRefreshListener(AdditionalParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.setModal(false);
        } catch (ApplicationException ignored) {
        }
    }
}
