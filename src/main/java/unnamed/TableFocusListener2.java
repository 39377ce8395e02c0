/*
 * When the editor's table gains focus, asks the host to relayout. Focus events from other sources
 * and focus loss do nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TableFocusListener2 implements FocusListener {
    final StationListEditor owner;

    TableFocusListener2(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (owner.table == e.getSource()) {
            owner.host.relayout();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
