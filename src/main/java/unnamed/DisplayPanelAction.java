/*
 * Asks the main window, reached through the application context, to show its display panel, and
 * does nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayPanelAction implements ActionListener {

    final GastroReceiptPanel d;

    DisplayPanelAction(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ApplicationContext.getMainWindow().showDisplayPanel();
    }
}
