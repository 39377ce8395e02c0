/*
 * On key release, clicks the calendar's next-month button, so the key runs the same listener as a
 * mouse click; other key event ids return false.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class NextMonthKeyListener implements KeyScope {
    final CalendarPanel calendar;

    NextMonthKeyListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean handleKey(Component comp, int id, KeyEvent e) {
        if (id == KeyEvent.KEY_RELEASED) {
            calendar.nextMonthButton.doClick();
        } else {
            return false;
        }
        return true;
    }
};
