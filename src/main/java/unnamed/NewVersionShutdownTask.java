package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Informs the user that a new version is available, with the version text in the message. It then
 * backs up the data if a backup path is set, and finally exits the program with exitProgram(true).
 */
class NewVersionShutdownTask implements Runnable {

	final MainAppFrame owner;

	NewVersionShutdownTask(MainAppFrame owner) {
		this.owner = owner;
	}

	public void run() {
		owner.showMessage(
				Translations.getInstance().getString("TMainAppFrame.Informacja"),
				Translations.getInstance().getString("TMainAppFrame.Dostepna_jest_nowa_wersja_programu_PcPos7")
						+ MainAppFrame.availableVersion
						+ Translations.getInstance().getString("TMainAppFrame.Po_zamknieciu_tego_okna_nastapi_wylaczenie_aplikacji"));

		// wykonaj backup

		String backupLocation = DatabaseTabs.getBackupPath(
				MainApplication.getCurrentOperation()).trim();
		// The path is trimmed first, so a blank or whitespace-only path skips the backup.
		if (backupLocation.length() > 0) {
			owner.runBackup(backupLocation);
		}

		// The exit follows the message and the optional backup in every case.
		owner.exitProgram(true);
	}

}
