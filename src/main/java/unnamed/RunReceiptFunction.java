/*
 * Runs the receipt function on the main window taken from the application context, then redraws
 * the receipt panel's view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunReceiptFunction implements ActionListener {

    final GastroReceiptPanel d;

    RunReceiptFunction(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().runReceiptFunction();
        d.refreshView();
    }
}
