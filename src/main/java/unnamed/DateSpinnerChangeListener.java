package unnamed;

import java.util.Date;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes each new value of the spinner of a DateSpinnerField on to the field's date listeners,
 * except while the field itself is adjusting its text.
 */
class DateSpinnerChangeListener implements ChangeListener {

    final DateSpinnerField owner;

    DateSpinnerChangeListener(DateSpinnerField owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (owner.adjusting) {
            return;
        }
        Object value = owner.getSpinner().getValue();
        if (value instanceof Date) {
            owner.notifyListeners(DateFactory.fromDate((Date) value));
        }
    }
}
