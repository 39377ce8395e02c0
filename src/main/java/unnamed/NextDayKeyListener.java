/*
 * On key release, moves the calendar selection to getNextDayIndex through selectIndex and consumes
 * the event; other key event ids return false and pass on.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class NextDayKeyListener implements KeyScope {
    final CalendarPanel calendar;

    NextDayKeyListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean handleKey(Component comp, int id, KeyEvent e) {
        if (id == KeyEvent.KEY_RELEASED) {
            calendar.selectIndex(calendar.getNextDayIndex());
        } else {
            return false;
        }
        return true;
    }
};
