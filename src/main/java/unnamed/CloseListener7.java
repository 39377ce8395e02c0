/*
 * Forwards the close button's action to the configuration panel, which saves the current selection
 * and closes the window; a ProcessingException is caught and ignored here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener7 implements ActionListener {

    final MonitorConfigPanel owner;

    CloseListener7(MonitorConfigPanel wminconfigpanel) {
        super();

        owner = wminconfigpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            owner.onCloseClicked();
        } catch (ProcessingException displayexception) {
        }
    }
}
