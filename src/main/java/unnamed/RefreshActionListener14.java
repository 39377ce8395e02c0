/*
 * Forwards the bound action to clearCategories on the product list panel it was built with; the
 * event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener14 implements ActionListener {

    final TveProductListPanel outer;

    RefreshActionListener14(final TveProductListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.clearCategories();
    }
}
