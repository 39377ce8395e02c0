/*
 * Action listener that switches the panel's item loader to a fixed index, then redraws the panels
 * that show item data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexActionListener implements ActionListener {

    private int index;
    final ReceiptProductPropertyPanel owner;

    public IndexActionListener(ReceiptProductPropertyPanel vOwner, int idx) {
        owner = vOwner;
        index = -1;
        index = idx;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.itemLoader != null) {
            // Nothing happens while no item loader exists. Otherwise the index is applied first,
            // the limited panels are rebuilt, and each revalidate/repaint pair makes Swing re-lay
            // out and redraw the changed components.
            owner.itemLoader.setCurrency(index);
            owner.refreshLimitedPanels();
            owner.infoPanel.revalidate();
            owner.infoPanel.repaint();
            owner.detailPanel.revalidate();
            owner.detailPanel.repaint();
            owner.mainPanel.revalidate();
            owner.mainPanel.repaint();
            owner.table.revalidate();
            owner.table.repaint();
        }
    }
}
