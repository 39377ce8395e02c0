/*
 * Asks the owner's store for a formatted document number, given a document type, a date and the
 * two integers ses and loc, on a worker thread. result starts as an empty string rather than null,
 * so a failed run leaves it empty and sets error instead.
 */
package unnamed;

 class DocumentCountTask implements Runnable {

    DocumentCountTask(final PaymentBridge aOwner, final DocumentType7 aType, final CalendarDate aDate, final int aSes, final int aLoc, final ProgressLogger aProgresss) {
        owner = aOwner;
        result = "";
        error = null;
        progress = null;

        type = aType;
        date = aDate;
        ses = aSes;
        loc = aLoc;
        progress = aProgresss;
    }

    DocumentType7 type;
    CalendarDate date;
    int ses;
    int loc;

    String result;

    DetailedException error;

    private ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            result = owner.store.formatDocumentNumber(type, date, ses, loc);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } catch (CauseWrappedException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            progress.end();
        }
    }

}
