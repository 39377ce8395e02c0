/*
 * Locks the main window from ApplicationContext with setLocked(true) whenever handleAction runs;
 * the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

class LockHandler {
    final GastroMainPanel panel;

    LockHandler(GastroMainPanel panel) {
        this.panel = panel;
    }

    public void handleAction(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().setLocked(true);
    }
}
