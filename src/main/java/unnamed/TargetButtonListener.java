package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the key caption button's clicks to the panel, which opens the caption editor.
 */
class TargetButtonListener implements ActionListener {
    final ButtonConfigPanel panel;

    TargetButtonListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onEditTextClicked(e);
    }

}
