package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Click handler of the suggestion table in the product set dialog: like taking focus, a click on
 * the table hides the host.
 */
class ProductSetMouseListener extends MouseAdapter {
    final ProductSetPanel panel;

    ProductSetMouseListener(ProductSetPanel p) {
        panel = p;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (panel.table == e.getSource() && panel.host != null) {
            panel.host.relayout();
        }
    }
}
