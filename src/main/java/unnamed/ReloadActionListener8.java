/*
 * Forwards the bound action to clearConditions on the product list panel it was built with; the
 * event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener8 implements ActionListener {

    final TveProductListPanel outer;

    ReloadActionListener8(final TveProductListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.clearConditions();
    }
}
