package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableListener implements ActionListener {
    final MarkdownTransferPanel panel;

    DisableListener(final MarkdownTransferPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        // A ProcessingException from setModal(false) is swallowed, so the action fails
        // silently.
        try {
            this.panel.setModal(false);
        } catch (ProcessingException e) {
        }
    }
}
