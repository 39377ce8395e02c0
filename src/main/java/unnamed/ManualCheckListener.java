/*
 * Forwards each change event it receives to the panel's onValueCheckChanged; ButtonConfigPanel
 * registers it on its table-value check box.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ManualCheckListener implements ChangeListener {
    final ButtonConfigPanel panel;

    ManualCheckListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onValueCheckChanged(e);
    }
    
}
