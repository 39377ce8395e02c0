/*
 * Hides the main window through the application context, then asks the receipt panel to redraw its
 * view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAndHideAction implements ActionListener {

    final GastroReceiptPanel d;

    CloseAndHideAction(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        ApplicationContext.getMainWindow().hideWindow();
        d.refreshView();
    }
}
