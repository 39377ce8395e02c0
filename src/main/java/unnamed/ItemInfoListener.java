/*
 * Shows the scanned product's descriptions in the price check panel: it joins descriptions 1
 * through 5 with "\n\r" between each pair, puts the text in the description area, swaps the
 * description panel into the image holder and schedules a refresh.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemInfoListener implements ActionListener {

     final PriceCheckPanel owner;

    ItemInfoListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // Nothing changes unless a product is scanned and both description components exist.
        if (owner.currentProduct != null && owner.descriptionPanel != null && owner.descriptionArea != null) {
            String t = owner.currentProduct.getDescription(1) + "\n\r" + owner.currentProduct.getDescription(2) + "\n\r" + owner.currentProduct.getDescription(3) + "\n\r" + owner.currentProduct.getDescription(4) + "\n\r" + owner.currentProduct.getDescription(5);
            owner.descriptionArea.setText(t);
            // Clearing the holder first leaves the description panel as its only child.
            owner.imageHolderPanel.removeAll();
            owner.imageHolderPanel.add(owner.descriptionPanel, BorderLayout.CENTER);
            owner.scheduleRefresh();
        }
    }
}
