/*
 * Handles the cancel action by calling the panel's setModal(false), which closes the dialog; a
 * ProcessingException from that call is shown through the panel's window host with an empty title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelFilterListener
implements ActionListener {
    final ProductFilterPanel panel;

    @Override
	public void actionPerformed(final ActionEvent actionEvent) {
        try {
            this.panel.setModal(false);
        }
        catch (ProcessingException processingException) {
            this.panel.dialogHost.showError("", processingException.getMessage(), processingException);
        }
    }

    CancelFilterListener(final ProductFilterPanel productFilterPanel) {
        this.panel = productFilterPanel;
    }

}
