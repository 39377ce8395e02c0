/*
 * Fetches a list from the owner store's calculateFiscalReportFromDB for the given demand date on a
 * worker thread. If the call fails, result stays null and error holds the DetailedException, or a
 * RuntimeException wrapped in one. progress.end() runs in finally on both paths.
 */
package unnamed;

import java.util.ArrayList;

 class DocumentLoadTask implements Runnable {

    DocumentLoadTask(PaymentBridge aOwner, ProgressLogger aProgress, CalendarDate aDemandDate) {
        owner = aOwner;
        error = null;
        result = null;
        progress = null;
        demandDate = null;

        progress = aProgress;
        demandDate = aDemandDate;
    }

    ArrayList result;

    DetailedException error;

    private ProgressLogger progress;

    private CalendarDate demandDate;

    final PaymentBridge owner;

    public void run() {
        try {
            result = owner.store.calculateFiscalReportFromDB(demandDate);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            progress.end();
        }
    }
}
