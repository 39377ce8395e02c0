/*
 * On key release, picks the highlighted day through activateSelected, which stores the date and
 * closes the dialog; other key event ids return false.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class SelectKeyListener implements KeyScope {
    final CalendarPanel calendar;

    SelectKeyListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean handleKey(Component comp, int id, KeyEvent e) {
        if (id == KeyEvent.KEY_RELEASED) {
            calendar.activateSelected();
        } else {
            return false;
        }
        return true;
    }
};
