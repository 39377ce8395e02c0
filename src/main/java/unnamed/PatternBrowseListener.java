package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the target browse button's clicks to the panel, which edits the key's target code.
 */
class PatternBrowseListener implements ActionListener {
    final ButtonConfigPanel panel;

    PatternBrowseListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onTargetButtonClicked(e);
    }

}
