/*
 * Sends each click of the order dialog's right side button to secondaryAction, which calls the
 * container's handleFreeze.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {
    final OrderEntryPanel panel;

    SecondButtonListener(OrderEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.secondaryAction();
    }
}
