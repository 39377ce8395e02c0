package unnamed;

import javax.swing.text.DefaultCaret;

/**
 * Caret of the text of a DateSpinnerField: the selected section (year, month or day) stays
 * highlighted while the on-screen keyboard or picker holds the focus.
 */
class DateFieldCaret extends DefaultCaret {

    final DateSpinnerField owner;

    DateFieldCaret(DateSpinnerField owner) {
        this.owner = owner;
    }

    @Override
    public void setSelectionVisible(boolean visible) {
        super.setSelectionVisible(visible || owner.editable);
    }
}
