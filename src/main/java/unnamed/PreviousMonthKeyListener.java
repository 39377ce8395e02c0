/*
 * On key release, clicks the calendar's previous-month button, so the key runs
 * PreviousMonthListener exactly as a mouse click does; other key event ids return false.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class PreviousMonthKeyListener implements KeyScope {
    final CalendarPanel calendar;

    PreviousMonthKeyListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean handleKey(Component comp, int id, KeyEvent e) {
        if (id == KeyEvent.KEY_RELEASED) {
            calendar.previousMonthButton.doClick();
        } else {
            return false;
        }
        return true;
    }
};
