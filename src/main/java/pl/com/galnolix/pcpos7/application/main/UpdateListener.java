/*
 * Handles an updater's progress, message and error callbacks. Progress is dropped. A status 3
 * message is logged with the latest version and full remote URL, then passed on to the updater's
 * listeners.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.ResultCallback;

/**
 * Raportowanie zdarzeń procesujących aktualizację
 */
class UpdateListener implements ResultCallback {

    /** Skojarzona aktualizacja */
    final SoftwareUpdater updater;

	/** Konstruktor */
	UpdateListener(SoftwareUpdater owner) {
        this.updater = owner;
	}
	
	/** Postęp pobierania - ignorowany */
    @Override
	public void onProgress(int loaded, int total) {
	}
		
	/** Obsługa komunikatu; 3 oznacza dostępność nowej wersji */
    @Override
	public void onMessage(int status, String info) {
		// Any other status, such as 4 for a cleared version, is ignored.
		if (status == 3) {
			updater.logger.log(Level.INFO, MessagesBundle.getInstance().getString("TSoftwareUpdate.Nowa_wersja_PcPos7") + updater.latestVersion + MessagesBundle.getInstance().getString("TSoftwareUpdate.pobrana_z") + updater.getFullRemoteUrl());
			updater.notifyUpdateAvailable();
		}
	}

	/** Zgłoszenie błędu pobierania */
    @Override
	public void onError(Exception ex) {
		// Errors are logged as SEVERE with the full remote URL, and nothing else happens.
		updater.logger.log(Level.SEVERE, MessagesBundle.getInstance().getString("TSoftwareUpdate.Blad_podczas_pobierania_nowej_wersji_PcPos7_z") +
				updater.getFullRemoteUrl(), ex);
	}
}
