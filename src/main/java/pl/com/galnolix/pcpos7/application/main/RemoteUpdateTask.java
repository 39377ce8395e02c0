package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.FileDownloader;
import unnamed.HttpDownloadException;
import unnamed.TableDataSource;
import unnamed.UpdateChecker;
import unnamed.VersionStatus;
import unnamed.VersionSyncException;

/**
 * Zadanie pobierania aktualizacji z katalogu zdalnego (http).
 * Every check interval the version of the remote file is compared with the file already in the
 * local directory; a remote version that the program may move to is downloaded there, and the
 * listeners hear of it through UpdateListener once the download is complete.
 */
class RemoteUpdateTask implements Runnable {

    /** Skojarzona aktualizacja */
    final SoftwareUpdater updater;

    RemoteUpdateTask(SoftwareUpdater owner) {
        this.updater = owner;
    }

    @Override
    public void run() {
        SoftwareUpdater.events = new UpdateListener(updater);
        while (!updater.isStopRequested()) {
            check();
            updater.waitForNextCheck();
        }
    }

    /**
     * One check: the station's own directory (pos_N) is tried first, then the directory shared by
     * all stations.
     */
    final void check() {
        String url = updater.getPosRemoteUrl();
        try {
            UpdateChecker checker = new UpdateChecker(url, updater.localDir, null);
            TableDataSource result = checker.runCheck();
            if (result.getItems() == VersionStatus.STATUS_SOURCEINVALID) {
                url = updater.getFullRemoteUrl();
                checker = new UpdateChecker(url, updater.localDir, null);
                result = checker.runCheck();
            }
            // In the remote check the first version slot holds the version of the remote file.
            int[] remoteVersion = result.getWidths();
            switch (result.getItems()) {
                case STATUS_VERSIONSEQUAL:
                    // The local directory already holds the remote file.
                    if (updater.isWanted(remoteVersion)) {
                        updater.setLatestVersion(remoteVersion);
                    } else {
                        updater.clearLatestVersion();
                    }
                    break;
                case STATUS_TARGETEMPTY:
                case STATUS_TARGETINVALID:
                case STATUS_VERSIONSDIFFERENT:
                    if (updater.isWanted(remoteVersion)) {
                        download(url, remoteVersion);
                    } else {
                        updater.clearLatestVersion();
                    }
                    break;
                default:
                    updater.logger.log(Level.WARNING, MessagesBundle.getInstance().getString("TSoftwareUpdate.Blad_podczas_pobierania_nowej_wersji_PcPos7_z")
                            + url + " (" + UpdateChecker.textFor(result.getItems()) + ")");
                    break;
            }
        } catch (VersionSyncException e) {
            updater.logger.log(Level.SEVERE, MessagesBundle.getInstance().getString("TSoftwareUpdate.Blad_podczas_pobierania_nowej_wersji_PcPos7_z") + url, e);
        }
    }

    /**
     * Downloads on this thread; UpdateListener reports the completed download (state 3) and
     * announces the version.
     */
    private void download(String url, int[] remoteVersion) {
        updater.latestVersion = SoftwareUpdater.joinVersion(remoteVersion);
        try {
            SoftwareUpdater.errorLog = new FileDownloader(url, updater.localDir);
            SoftwareUpdater.errorLog.addListener(SoftwareUpdater.events);
            SoftwareUpdater.errorLog.download();
            if (SoftwareUpdater.errorLog.getState() != FileDownloader.STATE_COMPLETE) {
                updater.latestVersion = "";
            }
        } catch (HttpDownloadException e) {
            updater.latestVersion = "";
            SoftwareUpdater.events.onError(e);
        }
    }
}
