package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the background image of the current panel to an empty string, then refreshes the view.
 */
class ResetPatternListener implements ActionListener {
    final ConfigLeftPanel owner;

    ResetPatternListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.model.getCurrentPanel().setImageFile("");
        owner.model.refreshView();
    }
}
