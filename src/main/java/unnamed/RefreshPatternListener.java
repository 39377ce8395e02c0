package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the model's refreshPattern.
 */
class RefreshPatternListener implements ActionListener {
    final ConfigLeftPanel owner;

    RefreshPatternListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.refreshPattern();
    }
}
