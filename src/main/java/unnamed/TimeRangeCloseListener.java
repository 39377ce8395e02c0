/*
 * Closes the time-range panel and resets the keyboard without writing the form into from, to or
 * priceLevel, so the getters keep the values they last held.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeRangeCloseListener
implements ActionListener {
    final TimeRangeEditor owner;

    TimeRangeCloseListener(TimeRangeEditor timeRangeEditor) {
        this.owner = timeRangeEditor;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.owner.dialog != null) {
            this.owner.dialog.close();
        }
        this.owner.dialog = null;
        this.owner.close();
    }
}
