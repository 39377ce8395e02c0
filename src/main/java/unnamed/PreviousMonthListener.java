/*
 * Handles the previous-month button. It builds day 1 of the month before displayDate's month,
 * passes that month's length to displayDate.setMonth, and redraws the grid with highlighting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class PreviousMonthListener implements ActionListener {

    final CalendarPanel calendar;

    PreviousMonthListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int month = calendar.displayDate.getMonth();
        int year = calendar.displayDate.getYear();


        CalendarDate newDate = null;
        try {
            // Month 1 wraps to month 12 of the year before, so year Y, month 1 gives year Y - 1,
            // month 12.
            if (month == 1) {
                newDate = DateFactory.of(year - 1, 12, 1);
            } else {
                newDate = DateFactory.of(year, month - 1, 1);
            }
        } catch (DateException ex) {
            // On a DateException the current date is used instead, so its own month length is
            // passed on.
            newDate = calendar.displayDate;
            ex.printStackTrace();
        }
        calendar.displayDate.setMonth(newDate.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.refreshGrid(true);
    }
};
