/*
 * Forwards the toggle button's action event to its report's onToggleParams, which hides or shows
 * the parameter panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleParamsListener implements ActionListener {

    final ReportBase owner;

    ToggleParamsListener(ReportBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onToggleParams(e);
    }
}
