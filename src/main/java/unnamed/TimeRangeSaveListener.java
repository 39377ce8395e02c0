/*
 * Validates and applies the time-range form. Each field is parsed through parseTimePart, the
 * results are written back as zero-padded hour:minute strings into from and to, and the combo
 * index goes into priceLevel. One error message is shown for a bad time and another for the prompt
 * item, and the panel closes only when neither occurred.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeRangeSaveListener
implements ActionListener {
    final TimeRangeEditor owner;

    TimeRangeSaveListener(TimeRangeEditor timeRangeEditor) {
        this.owner = timeRangeEditor;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        boolean valid = true;
        int fromHourValue = this.owner.parseTimePart(this.owner.fromHour.getText(), true);
        int fromMinuteValue = this.owner.parseTimePart(this.owner.fromMinute.getText(), false);
        int toHourValue = this.owner.parseTimePart(this.owner.toHour.getText(), true);
        int toMinuteValue = this.owner.parseTimePart(this.owner.toMinute.getText(), false);
        if (fromHourValue == -1 || toHourValue == -1 || fromMinuteValue == -1 || toMinuteValue == -1) {
            valid = false;
            this.owner.host.showMessage("B\u0142\u0105d", "Z\u0142y format godziny");
        }
        // Pads single digits, so 7 becomes "07" while 30 stays "30"; from and to are rewritten on
        // every press, even when validation failed.
        String fromHourText = fromHourValue < 10 ? "0" + fromHourValue : "" + fromHourValue;
        String fromMinuteText = fromMinuteValue < 10 ? "0" + fromMinuteValue : "" + fromMinuteValue;
        this.owner.from = fromHourText + ":" + fromMinuteText;
        String toHourText = toHourValue < 10 ? "0" + toHourValue : "" + toHourValue;
        String toMinuteText = toMinuteValue < 10 ? "0" + toMinuteValue : "" + toMinuteValue;
        this.owner.to = toHourText + ":" + toMinuteText;
        this.owner.priceLevel = this.owner.priceLevelBox.getSelectedIndex();
        // Index 0 is the prompt entry, so it counts as no level chosen; both messages can appear
        // on a single press.
        if (this.owner.priceLevelBox.getSelectedIndex() == 0) {
            valid = false;
            this.owner.host.showMessage("B\u0142\u0105d", "Nie wybrano poziomu cen");
        }
        // Same close sequence as TimeRangeCloseListener; on failure the panel stays open for
        // correction.
        if (valid) {
            if (this.owner.dialog != null) {
                this.owner.dialog.close();
            }
            this.owner.dialog = null;
            this.owner.close();
        }
    }
}
