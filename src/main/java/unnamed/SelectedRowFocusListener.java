/*
 * On each focus gain this queues a BarcodeKeyDispatcher on the event queue. lastRow, the row state
 * that dispatcher reads and updates, starts at -1 so any first selected row counts as new.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectedRowFocusListener implements FocusListener {

    int lastRow;
    final DeliveryVisualEditor table;

    SelectedRowFocusListener(DeliveryVisualEditor table0) {
        table = table0;
        lastRow = -1;
    }

    @Override
    public void focusGained(FocusEvent fe) {
        EventQueue.invokeLater(new BarcodeKeyDispatcher(this));
    }

    @Override
    public void focusLost(FocusEvent fe) {
    }

}
