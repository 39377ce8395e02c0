package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.util.logging.Level;

import unnamed.TableDataSource;
import unnamed.UpdateChecker;
import unnamed.VersionStatus;
import unnamed.VersionSyncException;

/**
 * Zadanie sprawdzania aktualizacji w katalogu lokalnym.
 * With no remote directory the update file (RemoteUrl's file name) is expected in the local
 * directory; every check interval its version is compared with the running program's.
 */
class LocalUpdateTask implements Runnable {

    /** Skojarzona aktualizacja */
    final SoftwareUpdater updater;

    LocalUpdateTask(SoftwareUpdater owner) {
        this.updater = owner;
    }

    @Override
    public void run() {
        while (!updater.isStopRequested()) {
            check();
            updater.waitForNextCheck();
        }
    }

    final void check() {
        if (updater.remoteFile.length() == 0) {
            return;
        }
        String path = new File(updater.localDir, updater.remoteFile).getPath();
        try {
            UpdateChecker checker = new UpdateChecker(path, MainApplication.getVersionParts());
            TableDataSource result = checker.runCheck();
            // In the local check the first version slot holds the version of the file.
            int[] fileVersion = result.getWidths();
            if (result.getItems() == VersionStatus.STATUS_VERSIONSDIFFERENT && updater.isWanted(fileVersion)) {
                updater.setLatestVersion(fileVersion);
            } else {
                updater.clearLatestVersion();
            }
        } catch (VersionSyncException e) {
            updater.logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
