package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Delete panel button press to the model's deletePanel.
 */
class FetchPatternListener implements ActionListener {
    final ConfigLeftPanel owner;

    FetchPatternListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.deletePanel();
    }
}
