/*
 * Keeps a second scroll bar in step with the one it listens to, copying each adjusted value onto
 * the stored scrollBar.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

class ScrollBarSyncListener implements AdjustmentListener {
    final JScrollBar scrollBar;
    final SplitTablePanel tables;

    ScrollBarSyncListener(SplitTablePanel tables, JScrollBar scrollBar) {
        this.tables = tables;
        this.scrollBar = scrollBar;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        scrollBar.setValue(e.getValue());
    }
};
