/*
 * Action listener that replaces the panel's item loader with the current session from the store's
 * category filter, then rebuilds and redraws the item panels and table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener7 implements ActionListener {

    final ReceiptProductPropertyPanel owner;

    RefreshListener7(ReceiptProductPropertyPanel vOwner) {
        owner = vOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The old loader is closed before the reference is replaced, since the variable is
        // overwritten on the next line.
        owner.itemLoader.close();
        owner.itemLoader = owner.session.getStore().getTable().getCategoryFilter().getCurrentSession();
        owner.refreshPanels();
        owner.infoPanel.revalidate();
        owner.infoPanel.repaint();
        owner.pricePanel.revalidate();
        owner.pricePanel.repaint();
        owner.detailPanel.revalidate();
        owner.detailPanel.repaint();
        owner.table.revalidate();
        owner.table.repaint();
    }
}
