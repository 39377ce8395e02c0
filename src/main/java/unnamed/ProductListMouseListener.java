package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the ProductListPage table confirms the selection, as the OK button
 * does.
 */
class ProductListMouseListener extends MouseAdapter {
    final ProductListPage page;

    ProductListMouseListener(ProductListPage page) {
        this.page = page;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            page.confirmSelection();
        }
    }
}
