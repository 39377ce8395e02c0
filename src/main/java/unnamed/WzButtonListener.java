package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pos72db.QuantityPolicy;

class WzButtonListener implements ActionListener {
    final OrderFulfillmentDialog owner;

    WzButtonListener(OrderFulfillmentDialog owners) {
        owner = owners;

    }

    /**
     * Fulfils the order as a WZ document, opened in the receipt editor. A null quantity policy means
     * the user cancelled, so nothing is created.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        QuantityPolicy policy = owner.resolveQuantityPolicy(owner.document, true);
        if (policy == null) return;
        owner.createWzDocument(policy);
    }
}
