package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a null point to the model's applyPoint when the button is pressed.
 */
class ApplyPointListener implements ActionListener {
    final ConfigLeftPanel owner;

    ApplyPointListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.applyPoint((Point)null);
    }
}
