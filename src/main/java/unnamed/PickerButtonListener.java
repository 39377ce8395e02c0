/*
 * Handles the host picker button of a DateSpinnerField, acting only while the field is enabled. It
 * shows the field's activeComponent, if any, through the host's showTabDialog. Otherwise it shows
 * a new CalendarPanel seeded with the current date. A non-null chosen date is copied back with
 * setDateValue. This matches the host branch of CalendarActionListener and needs owner.host to be
 * set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerButtonListener implements ActionListener {

    final DateSpinnerField owner;

    PickerButtonListener(DateSpinnerField aThis) {
        owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.isEnabled()) {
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
