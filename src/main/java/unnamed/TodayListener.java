/*
 * Handles the today button: it sets the dialog's currentDate from today's date and redraws the
 * grid with today's cell highlighted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TodayListener implements ActionListener {

    final CalendarDialog dialog;

    TodayListener(CalendarDialog calendar) {
        dialog = calendar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        dialog.currentDate = dialog.today.duplicate();

        dialog.refreshGrid(true);
    }
}
