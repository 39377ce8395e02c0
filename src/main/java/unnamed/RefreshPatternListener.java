package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the New panel button press to the model's addPanel.
 */
class RefreshPatternListener implements ActionListener {
    final ConfigLeftPanel owner;

    RefreshPatternListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.addPanel();
    }
}
