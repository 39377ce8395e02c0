package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click in the text of a DateSpinnerField selects the whole section (year, month or day) under
 * the caret.
 */
class DateFieldMouseHandler extends MouseAdapter {

    final DateSpinnerField owner;

    DateFieldMouseHandler(DateSpinnerField owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.selectSectionAtCaret();
    }
}
