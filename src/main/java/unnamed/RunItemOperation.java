/*
 * Runs the item operation on the main window taken from the application context, then redraws the
 * receipt panel's view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunItemOperation implements ActionListener {

    final GastroReceiptPanel d;

    RunItemOperation(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().runItemOperation();
        d.refreshView();
    }
}
