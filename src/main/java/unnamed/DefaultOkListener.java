/*
 * Delegates each OK press to the ImageManagerPanel given at construction, keeping no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button press to ImageManagerPanel.onOk.
 */
class DefaultOkListener implements ActionListener {
    final ImageManagerPanel panel;

    DefaultOkListener(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The event is passed on unchanged.
        panel.onOk(e);
    }
}
