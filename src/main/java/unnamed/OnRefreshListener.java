/*
 * Action listener that saves the given MarkdownTransferPanel each time its action fires; the event
 * itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OnRefreshListener implements ActionListener {
    final MarkdownTransferPanel panel;

    OnRefreshListener(final MarkdownTransferPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        this.panel.save();
    }
}
