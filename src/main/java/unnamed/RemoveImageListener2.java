package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Remove button press to ImageManagerPanel.onRefresh, which removes the selected images
 * on a RefreshTask7 thread and then refreshes the list and buttons.
 */
class RemoveImageListener2 implements ActionListener {
    final ImageManagerPanel panel;

    RemoveImageListener2(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onRefresh(e);
    }
}
