/*
 * Close handler for the reminder panel: calls setModal(false), which closes the host and resets
 * the keyboard and leaves dateRange unchanged even if fields were edited.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReminderCloseListener implements ActionListener {

    final FiscalReportReminderPanel panel;

    ReminderCloseListener(FiscalReportReminderPanel _panel) {
        panel = _panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            panel.setModal(false);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }
}
