/*
 * Action listener that selects the panel's new radio button and then calls removeLot, so removal
 * runs with that option already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectOptionTwoListener implements ActionListener {
    final MarkdownTransferPanel panel;

    SelectOptionTwoListener(final MarkdownTransferPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        this.panel.newRadio.setSelected(true);
        this.panel.removeLot();
    }
}
