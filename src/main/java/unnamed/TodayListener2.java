/*
 * Switches the calendar to today.duplicate() and redraws with highlighting, so the cell for that
 * date becomes selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TodayListener2 implements ActionListener {

    final CalendarPanel calendar;

    TodayListener2(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        calendar.displayDate = calendar.today.duplicate();
        calendar.refreshGrid(true);
    }
};
