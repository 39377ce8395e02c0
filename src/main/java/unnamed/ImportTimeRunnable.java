/*
 * Worker started on its own thread by ImportRunAction. It pauses normal data synchronization
 * through a session refresh and stores the chosen import time under the document import key. It
 * then restarts data exchange and reports progress on the event queue callback.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Rozpoczęcie operacji ustawienia czasu ostatniego importu
 */
class ImportTimeRunnable implements Runnable {
	private EventQueueCallback progressEventsQueue;
    private CalendarDate importBeginTime;
    final ImportTimePanel panel;
    ImportTimeRunnable(ImportTimePanel panel, EventQueueCallback evQueue, CalendarDate beginTime){
        this.panel = panel;
    	progressEventsQueue = evQueue;
        importBeginTime = beginTime;
    }
    @Override
    public void run() {
        try {
            //wylacz normalna synchronizacje
            MainApplication.getLogger().log(Level.INFO,"Operacja ustaw czas ostatniego importu: wyłączenie synchronizacji danych");
            progressEventsQueue.setDescription(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Wylaczanie_normalnej_synchronizacji_danych"));
            MainApplication.getSession().refreshAll();
            try {
                // The time is stored with millisecond precision, so a saved value carries a .SSS
                // fraction.
                String time = importBeginTime.format2("yyyy-MM-dd HH:mm:ss.SSS");
                MainApplication.getLogger().log(Level.INFO,"Operacja ustaw czas ostatniego importu: zmiana czasu importu na" + time);
                // A failed write is reported to the user; synchronization is restarted anyway.
                panel.service.saveSetting(PcmLastModification.docImportKey, time);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
                panel.window.showError(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Blad"),ex.getMessage(),ex);
            }
            MainApplication.getLogger().log(Level.INFO,"Operacja ustaw czas ostatniego importu: restart synchronizacji danych");
            MainApplication.runDataExchange(MainApplication.getUiController().getSession(), false);
        }
        catch(ConfigException2 cex) {
            cex.printStackTrace();
            panel.window.showError(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Blad"),NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Odczyt_konfiguracji"),cex);
        } finally {
            progressEventsQueue.end();
        }
    }
}
