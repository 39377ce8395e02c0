package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TableFocusListener implements FocusListener {
    final MultiplierSelectionPanel owner;

    TableFocusListener(MultiplierSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Calls relayout on the callback whenever the table itself gains focus.
        if (owner.table == e.getSource()) owner.callback.relayout();
    }

    @Override
    public void focusLost(FocusEvent e) {

    }
}
