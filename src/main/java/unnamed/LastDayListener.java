/*
 * Handles the calendar's next-month button: it passes the shown month's length, 28 to 31, to
 * displayDate.setYear, then redraws the grid with highlighting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class LastDayListener implements ActionListener {

    final CalendarPanel calendar;

    LastDayListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        calendar.displayDate.setYear(calendar.displayDate.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.refreshGrid(true);
    }
};
