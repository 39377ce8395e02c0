/*
 * Action listener for the lot viewer's OK button; each action event disposes the viewer, which
 * closes its window and resets the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener dla przycicsku zamykającego Viewer partii. 
 */
class ViewerCloseListener implements ActionListener {
    final LotClearViewer viewer;

    ViewerCloseListener(LotClearViewer viewer) {
       this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		viewer.dispose();
	}
}
