/*
 * Runs command 8 on the main window fetched from ApplicationContext, passing that same window as
 * the first argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuCommandListenerAlt implements ActionListener {
    final GastroMainPanel panel;

    MenuCommandListenerAlt(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().runCommand(ApplicationContext.getMainWindow(), 8);
    }
}
