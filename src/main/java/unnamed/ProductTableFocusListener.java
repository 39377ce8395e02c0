/*
 * Asks the product set window's host to relayout whenever the suggestion table gains focus; focus
 * on other sources and every focus loss are ignored.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ProductTableFocusListener implements FocusListener {
    final ProductSetPanel panel;

    ProductTableFocusListener(ProductSetPanel p) {
        panel = p;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (panel.table == e.getSource()) {
            panel.host.relayout();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
