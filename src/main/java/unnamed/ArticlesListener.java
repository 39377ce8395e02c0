/*
 * When the price check panel holds a product that has an article id, and both description widgets
 * exist, this action looks up every key indexed under that id in the database's device store. It
 * collects the matching item names, puts the text into the description area and swaps the
 * description panel into the image holder.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Shows the names of the products that share the checked product's article, one a line, in the
 * description area (as ItemInfoListener shows the descriptions there).
 */
class ArticlesListener implements ActionListener {

    final PriceCheckPanel owner;

    ArticlesListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // If any of the four is missing, nothing changes; the article id is unboxed only after its
        // null check.
        if (owner.currentProduct != null && owner.currentProduct.getArticleId() != null && owner.descriptionPanel != null && owner.descriptionArea != null) {
            RecordStore2 products = MainApplication.getDatabase().getDevice();
            StringBuilder t = new StringBuilder();
            for (Value2 key : products.getKeysByIndex(owner.currentProduct.getArticleId().intValue())) {
                try {
                    // Each name ends with "\n\r". A key whose item cannot be read is printed and
                    // skipped, so there can be fewer lines than keys.
                    t.append(products.getItem(key).getName()).append("\n\r");
                } catch (MessageException | ShiftException ex) {
                    ex.printStackTrace();
                }
            }
            owner.descriptionArea.setText(t.toString());
            // Clearing the holder first leaves the description panel as its only child before the
            // panel refresh is scheduled.
            owner.imageHolderPanel.removeAll();
            owner.imageHolderPanel.add(owner.descriptionPanel, BorderLayout.CENTER);
            owner.scheduleRefresh();
        }
    }
}
