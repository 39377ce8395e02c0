/*
 * Handles the calendar button of a DateSpinnerField. Without a PosWindow host, it opens a
 * CalendarDialog seeded with the spinner's date, places it below the field and copies back the
 * chosen date. With a host, it shows either the field's activeComponent or a new CalendarPanel
 * through showTabDialog, then copies back that component's date.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class CalendarActionListener implements ActionListener {

    final DateSpinnerField owner;

    CalendarActionListener(DateSpinnerField aThis) {
        owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.host == null) {
            CalendarDialog cj = new CalendarDialog(DateFactory.fromDate((Date) owner.getSpinner().getValue()));
            WindowPlacement.centerBelow(cj, owner);
            // The selection is read only after setVisible returns, and a null selection leaves the
            // field unchanged.
            cj.setVisible(true);
            CalendarDate date = cj.getSelectedDate();
            if (date != null) {
                owner.setDateValue(date);
            }
        } else {
            if (owner.activeComponent != null) {
                owner.activeComponent.attachTo(owner);
                owner.host.showTabDialog(owner.activeComponent, true);
                if (owner.activeComponent.getDate() != null) {
                    owner.setDateValue(owner.activeComponent.getDate());
                }
            } else {
                PickerComponent component = null;
                CalendarPanel calendar = new CalendarPanel(owner.host, owner.getDateValue());
                calendar.setOwner(owner);
                owner.host.showTabDialog(calendar, true);
                if (calendar.getSelectedDate() != null) {
                    owner.setDateValue(calendar.getSelectedDate());
                }
            }
        }
    }
}
