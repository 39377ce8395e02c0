package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the small button beside the image chooser to the panel, which clears the key's image path.
 */
class PictureButtonListener implements ActionListener {
    final ButtonConfigPanel panel;

    PictureButtonListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onClearPatternClicked(e);
    }

}
