package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the pattern to an empty string, then calls update so the model reflects it.
 */
class ResetPatternListener implements ActionListener {
    final ConfigLeftPanel owner;

    ResetPatternListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.getSettings().setPattern("");
        owner.model.update();
    }
}
