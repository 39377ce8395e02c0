/*
 * Action listener that selects the panel's lot radio button and then calls chooseItem, so the
 * choice runs with that option already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectOptionOneListener implements ActionListener {
    final MarkdownTransferPanel panel;

    SelectOptionOneListener(final MarkdownTransferPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        this.panel.lotRadio.setSelected(true);
        this.panel.chooseItem();
    }
}
