/*
 * Handles the previous-month arrow of CalendarDialog: it builds the first day of the month before
 * currentDate, wrapping month 1 to month 12 of the prior year, passes that month's length to
 * currentDate and redraws with refreshGrid(true).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class BackwardListener implements ActionListener {
    final CalendarDialog dialog;

    BackwardListener(CalendarDialog calendar) {
        dialog = calendar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        int month = dialog.currentDate.getMonth();
        int year = dialog.currentDate.getYear();

        CalendarDate lastMonth = null;

        try {

            if (month == 1)
                lastMonth = DateFactory.of(year - 1, 12, 1);
            else
                lastMonth = DateFactory.of(year, month - 1, 1);
        } catch (DateException ex) {

            // If that date cannot be built, the length of currentDate's own month is used instead.
            lastMonth = dialog.currentDate;
            ex.printStackTrace();
        }

        dialog.currentDate.setMonth(lastMonth.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
        dialog.refreshGrid(true);
    }
}
