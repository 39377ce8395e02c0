/*
 * Sends each click of the order dialog's save button to confirm, which validates the input before
 * closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener5 implements ActionListener {
    final OrderEntryPanel panel;

    SaveListener5(OrderEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.confirm();
    }
}
