/*
 * Save handler for the reminder panel: validateInput checks the four time fields when the reminder
 * is enabled, then actionPerformed writes the time window, the enabled flag and the interval into
 * the panel's dateRange and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReminderSaveListener implements ActionListener {

    final FiscalReportReminderPanel panelHost;

    ReminderSaveListener(FiscalReportReminderPanel panelHost) {
        this.panelHost = panelHost;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (!validateInput()) {
            return;
        }
        // Builds "H:M-H:M" from the fields as typed, for example 8, 30, 22 and 05 give
        // "8:30-22:05", and leaves parsing to ParsedDateRule; when the reminder is disabled the
        // fields are not checked, so empty text can reach parseRange.
        String dateRange = "" + (panelHost.fromHourField.getText()) + ":" + (panelHost.fromMinuteField.getText()) + "" // NON-NLS
                + "-" + (panelHost.toHourField.getText()) + ":" + (panelHost.toMinuteField.getText()); //NON-NLS
        this.panelHost.dateRange.parseRange(dateRange);
        this.panelHost.dateRange.setEnabled(this.panelHost.enableCheckBox.isSelected());
        // The spinner value goes through its text to become an Integer.
        this.panelHost.dateRange.setLimit(Integer.valueOf(Integer.parseInt(this.panelHost.intervalSpinner.getValue().toString())));
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            this.panelHost.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

    public boolean validateInput() {
        if (!panelHost.enableCheckBox.isSelected()) {
            // nie jest trzeba sprawdzać więc wracamy do pomyslnej operacji
            return true;
        }
        // jesli coś nie pasuje to wyświetl komunikat
        if (panelHost.intervalSpinner.getValue().toString().equals("0")) {
            // A zero interval only produces a warning and does not stop the save.
            panelHost.dialogContext.showWarning("UWAGA", "Ustawiono zerowy interwał czasu. Komunikaty nie będą pokazywane."); //NON-NLS
        }
        if ((panelHost.isValidTimePart(panelHost.fromHourField.getText(), true) && panelHost.isValidTimePart(panelHost.toHourField.getText(), true)) && (panelHost.isValidTimePart(panelHost.fromMinuteField.getText(), false) && panelHost.isValidTimePart(panelHost.toMinuteField.getText(), false))) {
            return true;
        } else {
            panelHost.dialogContext.showError(MessagesBundle2.getInstance().getString( "TVEAutomaticallyLabelsPrintParam.Blad"), MessagesBundle2.getInstance().getString( "TVEAutomaticallyLabelsPrintParam.Zly_format_godzinowy")); //NON-NLS
            // Only the fields that fail are cleared, so valid parts are kept for the next attempt.
            if (!panelHost.isValidTimePart(panelHost.fromHourField.getText(), true)) {
                panelHost.fromHourField.setText("");
            }
            if (!panelHost.isValidTimePart(panelHost.toHourField.getText(), true)) {
                panelHost.toHourField.setText("");
            }
            if (!panelHost.isValidTimePart(panelHost.fromMinuteField.getText(), false)) {
                panelHost.fromMinuteField.setText("");
            }
            if (!panelHost.isValidTimePart(panelHost.toMinuteField.getText(), false)) {
                panelHost.toMinuteField.setText("");
            }
            return false;
        }
    }
}
