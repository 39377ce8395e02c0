/*
 * Copies the time of the selected event row into the browser's end date picker.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRowListener implements ActionListener {

    final MonitorEventBrowser owner;

    SelectRowListener(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        int i = -1;
        // Does nothing when there is no model or no selected row, or when the picker is absent;
        // the selected row index is passed straight to the model.
        if (owner.eventTableModel != null && (i = owner.eventTable.getSelectedRow()) != -1) {
            CalendarDate calendardate = owner.eventTableModel.getRecord(i).getTime();
            if (owner.endDatePicker != null) {
                owner.endDatePicker.setDateValue(calendardate);
            }
        }
    }
}
