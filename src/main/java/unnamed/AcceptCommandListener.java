/*
 * Asks the main window from ApplicationContext to accept on every button click; neither the event
 * nor the stored panel is used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptCommandListener implements ActionListener {
    final GastroMainPanel panel;

    AcceptCommandListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().accept();
    }
}
