/*
 * Run handler for ImportTimePanel that validates the chosen start time. It then hands the save to
 * an ImportTimeRunnable on a new thread and waits behind a progress panel before closing the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportRunAction implements ActionListener {
	final KeyboardButton button;
	final ImportTimePanel panel;
	ImportRunAction(ImportTimePanel panel, KeyboardButton button){
		this.panel = panel;
		this.button = button;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
        button.requestFocus();
        CalendarDate importBeginTime = panel.datePicker.getDateValue();

        try {
            // When the first-exchange attribute is set and the chosen time is earlier, the user
            // must confirm, and any answer other than YES aborts. A failed read or parse is only
            // printed, and the check is skipped.
            String firstRunTxt = panel.service.getAttribute("CzasRozpoczeciaPierwszejWymianyDanych");
            if(firstRunTxt != null && firstRunTxt.length() > 0) {
                CalendarDate firstRun = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss.SSS", firstRunTxt);
                if(importBeginTime.compareDates(firstRun) < 0) {
                    if(panel.window.askQuestion(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Uwaga"),NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Czas_ostatniego_importu_jest_wczesniejszy_od_czasu_pierwszego_importu_danych")) != YesNoOption.YES) {
                        return;
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // compareDates gives 0 for a time equal to now, so only times strictly before now get past
        // this check.
        if (importBeginTime.compareDates(DateFactory.now()) >= 0) {
            panel.window.showWarning(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Zle_wybrany_czas_poczatkowy"),NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Czas_poczatkowy_nie_moze_byc_wiekszy_od_terazniejszosc"));
            return;
        }
        EventQueueCallback progressEventsQueue = panel.window.createPanel(NonFoodMessages.getInstance().getString("TVEServiceDataImportTime.Postep"), 0, true, false, false, true);
        new Thread(new ImportTimeRunnable(panel,progressEventsQueue,importBeginTime)).start();
        try {
            // Blocks until ImportTimeRunnable calls end() in its finally block, so the dialog
            // closes only after the worker has finished, including when it failed.
            progressEventsQueue.await();
        }
        catch(RequestException ex) {
            ex.printStackTrace();
        }
        try {
            panel.setModal(false);
        }
        catch(ProcessingException ex) {
        }
    }
}
