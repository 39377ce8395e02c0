package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the choose-image button's clicks to the panel, which lets the editor set the key's image.
 */
class ChooseButtonImageListener implements ActionListener {
    final ButtonConfigPanel panel;

    ChooseButtonImageListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onCopyButtonClicked(e);
    }

}
