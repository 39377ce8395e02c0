/*
 * Action listener that calls removeLot on the given MarkdownTransferPanel for every action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTwoListener implements ActionListener {
    final MarkdownTransferPanel panel;

    RefreshTwoListener(final MarkdownTransferPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        this.panel.removeLot();
    }
}
