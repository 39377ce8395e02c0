/*
 * Action listener that calls chooseItem on the given MarkdownTransferPanel for every action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOneListener implements ActionListener {
    final MarkdownTransferPanel panel;

    RefreshOneListener(final MarkdownTransferPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        this.panel.chooseItem();
    }
}
