package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the spinner with the number of kitchen server groups: adds panels for new servers when
 * it grows and removes panels from the end when it shrinks.
 */
class InstanceCountSpinnerListener implements ChangeListener {

    final KitchenServersEditor editor;
    final JSpinner spinner;

    InstanceCountSpinnerListener(KitchenServersEditor editor, JSpinner spinner) {
        this.editor = editor;
        this.spinner = spinner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int value = (Integer) this.spinner.getValue();
        int current = this.editor.serverPanels.size();
        if (value > current) {
            this.editor.addServers(current, value - current);
        } else if (value < current) {
            this.editor.trimServers(value);
        }
    }
}
