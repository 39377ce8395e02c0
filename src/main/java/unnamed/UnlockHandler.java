/*
 * Unlocks the main window from ApplicationContext with setLocked(false) whenever handleAction
 * runs; the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

class UnlockHandler {
    final GastroMainPanel panel;

    UnlockHandler(GastroMainPanel panel) {
        this.panel = panel;
    }

    public void handleAction(final ActionEvent actionEvent) {
        ApplicationContext.getMainWindow().setLocked(false);
    }
}
