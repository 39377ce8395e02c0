/*
 * Handles the cancel key for CalendarPanel. On key release it calls setModal, which closes the
 * dialog, and reports the event handled; other event ids return false.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class ConfirmKeyListener implements KeyScope {
    final CalendarPanel calendar;

    ConfirmKeyListener(CalendarPanel calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean handleKey(Component comp, int id, KeyEvent e) {
        if (id == KeyEvent.KEY_RELEASED) {
            try {
                calendar.setModal(true);
            } catch (ProcessingException ex) {
            }
        } else {
            return false;
        }
        return true;
    }
};
