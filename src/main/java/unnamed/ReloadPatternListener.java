package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Change background button press to the model's setBackgroundImage.
 */
class ReloadPatternListener implements ActionListener {
    final ConfigLeftPanel owner;

    ReloadPatternListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.setBackgroundImage();
    }
}
