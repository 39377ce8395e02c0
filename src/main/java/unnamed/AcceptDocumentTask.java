package unnamed;

import java.util.logging.Level;

/**
 * Saves and closes the document on a background thread and stores any failure for the caller to
 * read after the wait.
 */
class AcceptDocumentTask implements Runnable {
    /**
     * The progress bar.
     */
    private AwaitableProgress progress;

    private DocumentException error; // Błąd, jeżeli wystąpił.

    public DocumentException getError() {
        return error;
    }

    final ExternalOrderAcceptAction owner;

    public AcceptDocumentTask(ExternalOrderAcceptAction owner, AwaitableProgress progress) {
        this.owner = owner;
        this.error = null; // brak błędu
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.owner.logger.log(Level.INFO, "Akceptacja dokumentu zamówienia wewnętrznego o numerze: "
                + owner.owner.getDocument().getDocNumber());
        try {
                /*
                 * Zmiana statusu dokumentu.
                 */
            final String s = owner.owner.getDocument().getTypedDescription(52);
            // Field 52 is moved from "0" to "1" only when it currently reads "0"; any other value,
            // or null, is saved unchanged.
            if (s != null && s.equalsIgnoreCase("0")) {
                owner.owner.getDocument().setTypedDescription(52, "1");
            }
            owner.owner.getDocument().save();  // Zapis dokumentu.
            if (owner.owner.dbController != null) {
                owner.owner.dbController.close();
            }
        } catch (DocumentException ex) {
            ex.printStackTrace();
            error = ex;
        } catch (DataException ex) {
            // The document's save reports its failures as DataException; the caller reads them as
            // the task's DocumentException.
            ex.printStackTrace();
            error = new DocumentException(ex.getMessage(), ex);
        }
        // Runs even after a failure, so the waiting caller is always released.
        progress.end(); // Zamknięcie postępu.
    }
}
