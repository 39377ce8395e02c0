package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a running image load: clearing the busy flag makes ImageLoadTask2 leave its loop after the
 * current file.
 */
class StopListener implements ActionListener {
    final ImageManagerPanel panel;

    StopListener(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.setBusy(false);
    }
}
