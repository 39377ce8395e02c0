package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the key properties dialog of the model (at no given point) when the button is pressed.
 */
class ResetPointListener implements ActionListener {
    final ConfigLeftPanel owner;

    ResetPointListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.showKeysDialog((Point)null);
    }
}
