package unnamed;

/**
 * Run after the focus reached the text of a DateSpinnerField, once the text field has placed its
 * caret: selects the section under the caret.
 */
class DateFieldFocusRunnable implements Runnable {

    final DateSpinnerField owner;

    DateFieldFocusRunnable(DateSpinnerField owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.selectSectionAtCaret();
    }
}
