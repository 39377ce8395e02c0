/*
 * Runs a database clean-up as a Runnable in up to three steps: an optional backup before, the
 * cleaning step, and an optional backup after, each announced through the progress callback first.
 * Three flags record how far the sequence got, so a caller can read them once run returns; a
 * thrown exception stops the remaining steps and leaves their flags false. Both handled exception
 * types are logged at SEVERE and shown to the user, and the progress callback is ended in every
 * case.
 */
package unnamed;

import java.util.logging.Level;

class DatabaseCleanTask implements Runnable {

    private EventQueueCallback progress;
    private CouponInputState options;
    /**
     * Each flag is set only after its step has returned, so a step that throws leaves its own flag
     * and all later ones false.
     */
    private boolean cleaned;
    private boolean backupMade;
    private boolean postBackupMade;
    final MainAppFrame mainFrame;

    DatabaseCleanTask(MainAppFrame mainFrame, EventQueueCallback progress, CouponInputState options) {
        this.mainFrame = mainFrame;
        this.cleaned = false;
        this.backupMade = false;
        this.postBackupMade = false;
        this.progress = progress;
        this.options = options;
    }

    @Override
    public void run() {
        try {
            // The backup before cleaning runs only when isDiscountValid returns true; all
            // saveDocument arguments except the suffix come from the options object.
            if (options.isDiscountValid()) {
                progress.setDescription("Backup bazy danych przed czyszczeniem");
                NoOpCallback3 completionHandler = new NoOpCallback3();
                pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().saveDocument(completionHandler, options.getMessage(), "_przed_czyszczeniem", options.isCouponUsed());
                backupMade = true;
            }

            progress.setDescription("Czyszczenie danych");
            // The cleaning step is handed the progress callback as well as the options record.
            pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().setDate(progress, options.getRecord());
            cleaned = true;

            // The backup after cleaning runs only when isPending returns true and is reached only
            // if cleaning did not throw.
            if (options.isPending()) {
                progress.setDescription("Backup bazy danych po czyszczeniu");
                NoOpCallback3 completionHandler = new NoOpCallback3();
                pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().saveDocument(completionHandler, options.getMessage(), "_po_czyszczeniu", options.isAccepted());
                postBackupMade = true;
            }

        } catch (DetailedException ex) {
            // A DetailedException goes to showError together with the exception itself, whereas a
            // ShiftException below goes to showInfo with only its message.
            mainFrame.getLogger().log(Level.SEVERE,
                NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_Backupu_bazy_danych"), ex);
            mainFrame.showError(
                NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"),
                NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_Backupu_bazy_danych"),
                ex);
        } catch (ShiftException ex) {
            mainFrame.getLogger().log(Level.SEVERE, "Blad podczas czyszczenia bazy: " + ex.getMessage(), ex);
            mainFrame.showInfo(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_czyszczenia_bazy"), ex.getMessage());
        } finally {
            // Runs after success, after a handled failure and after any other exception, so the
            // progress display is closed on every path.
            progress.end();
        }
    }

    public boolean isCleaned() {
        return cleaned;
    }

    public boolean isBackupMade() {
        return backupMade;
    }

    public boolean isPostBackupMade() {
        return postBackupMade;
    }
}
