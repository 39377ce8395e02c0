/*
 * Forwards the execute button's action event to its report's onExecute, which runs the report with
 * current parameters.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteListener implements ActionListener {

    final ReportBase owner;

    ExecuteListener(ReportBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onExecute(e);
    }
}
