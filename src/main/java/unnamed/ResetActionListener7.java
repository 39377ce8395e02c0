/*
 * Forwards the bound action to editPackaging on the product edit panel it was built with; the
 * event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener7 implements ActionListener {

    final ProductEditPanel outer;

    ResetActionListener7(ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.editPackaging();
    }
}
