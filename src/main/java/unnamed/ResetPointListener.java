package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a null point to the model's resetPoint when the button is pressed.
 */
class ResetPointListener implements ActionListener {
    final ConfigLeftPanel owner;

    ResetPointListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.resetPoint((Point)null);
    }
}
