/*
 * Handles the next-month arrow: it passes the current month's day count to the dialog's
 * currentDate and redraws the grid around the updated date.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class ForwardListener implements ActionListener {
    final CalendarDialog dialog;

    ForwardListener(CalendarDialog calendar) {
        dialog = calendar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // przesunięcie o liczbę dni bieżącego miesiąca
        dialog.currentDate.setYear(dialog.currentDate.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));

        dialog.refreshGrid(true);
    }

}
