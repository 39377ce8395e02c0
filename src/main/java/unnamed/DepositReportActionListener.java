/*
 * Action listener that forwards every action event to the owning frame's showDepositReport(); the
 * event object itself is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepositReportActionListener implements ActionListener {

    DepositReportActionListener(MainAppFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.showDepositReport();
    }

    final MainAppFrame owner;
}
