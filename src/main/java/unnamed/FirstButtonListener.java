/*
 * Sends each click of the order dialog's left side button to primaryAction, which calls the
 * container's handleFind.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
    final OrderEntryPanel panel;

    FirstButtonListener(OrderEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.primaryAction();
    }
}
