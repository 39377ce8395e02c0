/*
 * Hands each Add button press, with its event, to the image manager panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Add button press to ImageManagerPanel.onAddImage.
 */
class AddImageListener implements ActionListener {
    final ImageManagerPanel panel;

    AddImageListener(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onAddImage(e);
    }
}
