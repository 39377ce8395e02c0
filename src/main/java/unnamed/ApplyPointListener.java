package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the panel properties dialog of the model (at no given point) when the button is pressed.
 */
class ApplyPointListener implements ActionListener {
    final ConfigLeftPanel owner;

    ApplyPointListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.showPanelDialog((Point)null);
    }
}
