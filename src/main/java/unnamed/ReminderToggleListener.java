/*
 * Checkbox handler that re-runs updateControls, so the time fields, labels and spinner follow the
 * enable checkbox's new state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReminderToggleListener implements ActionListener {

    final FiscalReportReminderPanel panel;

    ReminderToggleListener(FiscalReportReminderPanel _panel) {
        panel = _panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.updateControls();
    }
}
