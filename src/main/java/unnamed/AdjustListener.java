/*
 * Calls adjust on the main window fetched from ApplicationContext at click time; neither the event
 * nor the stored panel is used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustListener implements ActionListener {
    final GastroMainPanel panel;

    AdjustListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().adjust();
    }
}
