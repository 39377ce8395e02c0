/*
 * Hands each action event to the panel's browseOoDir without reading the event, so every component
 * this listener is added to opens the same chooser.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the OpenOffice directory chooser on the owning panel.
 */
class ControllerHActionListener implements ActionListener {

    final LocalConfigDialog context;
    final LocalConfigPanel2 panel;

    /**
     * Takes the panel first and the dialog second.
     */
    ControllerHActionListener(LocalConfigPanel2 panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.browseOoDir();
    }
}
