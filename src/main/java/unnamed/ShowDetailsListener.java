/*
 * Copies the time of the selected event row into the browser's start date picker, mirroring
 * SelectRowListener, which sets the end date.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDetailsListener implements ActionListener {

    final MonitorEventBrowser owner;

    ShowDetailsListener(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        int i = -1;
        // Nothing happens without a model, a selected row or a start picker; the table's selected
        // row index is used directly on the model.
        if (owner.eventTableModel != null && (i = owner.eventTable.getSelectedRow()) != -1) {

            CalendarDate date = owner.eventTableModel.getRecord(i).getTime();
            if (owner.startDatePicker != null) {
                owner.startDatePicker.setDateValue(date);
            }
        }
    }
}
