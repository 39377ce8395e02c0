/*
 * Forwards the cancel button's action event to its report's onCancel, which closes the report
 * view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener14 implements ActionListener {

    final ReportBase owner;

    CancelListener14(ReportBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onCancel(e);
    }
}
