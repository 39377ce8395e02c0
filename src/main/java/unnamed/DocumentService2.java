/*
 * Implements PetrolDataSource on top of a PosDocumentService. Most operations build a task, start
 * it on a new thread, and block on a latch from PcPos7Database.createCache() until the task ends
 * the latch. They then rethrow the task's stored error into their own catch blocks. Failures are
 * logged and turned into fallback values ("", null, false); readDocumentCounter calls the service
 * directly and falls back to 0. writeDocument is the exception and raises StationException
 * instead.
 */
package unnamed;

import java.util.logging.Level;

public class DocumentService2 implements PetrolDataSource {
    PosDocumentService remote;

    public DocumentService2(PosDocumentService remote) {
        this.remote = remote;
    }

    /**
     * Tworzy numer nowego dokumentu
     * 
     * @param type Rodzaj dokumentu
     * @param today Data dokumentu
     * @param requestedDocumentSeries Żadana seria dokumentu
     * @return Utworzony numer dokumentu
     */
    @Override
    public String nextDocumentNumber(RecordType type, CalendarDate today,
        int requestedDocumentSeries) {
        DocumentType7 recordType = this.toDocumentType(type);
        AwaitableProgress latch;
        NumberTask task;
        try {
            latch = PcPos7Database.createCache();
            // requestedDocumentSeries becomes the task's index and the count is fixed at 1;
            // NumberTask forwards both to formatDocumentNumber.
            task = new NumberTask(this, recordType, today, requestedDocumentSeries, 1, latch);
            new Thread(task).start();
            // This blocks until the task's finally block ends the latch, so task.result and
            // task.error are final when read below.
            latch.await();
            if (task.error != null) {
                // Rethrowing the worker's error lands it in the catch below, so it is logged like
                // a local failure.
                throw  task.error;
            }
            return  new String(task.result);
        } catch (DetailedException detailedException) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas utworzenia numeru dokumentu", detailedException);
        } catch (RequestException requestException) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas utworzenia numeru dokumentu", requestException);
        }
        // Reached only after a logged failure, so callers get an empty string instead of an
        // exception.
        return "";
    }

    /**
     * Odczytuje wartość licznika dokumentu
     * 
     * @param type Rodzaj dokumentu
     * @param today Data dokumentu
     * @return Wartość licznika dokumentu
     */
    @Override
    public int readDocumentCounter(RecordType type, CalendarDate today) {
        DocumentType7 recordType = this.toDocumentType(type);
        
        try {
            // Unlike the other methods, this calls the remote service on the caller's thread and
            // passes series 0. Any Throwable is logged and the counter reads as 0.
            return  this.remote.getDocumentNumber(recordType, 0, today);
        } catch (Throwable t) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu wartości licznika dokumentu", t);
        }
        return 0;
    }

    /**
     * Wyszukuje towar po kodzie kreskowym
     * 
     * @param barcode Kod kreskowy
     * @return Informacja o towarze lub null, gdy nie znaleziono
     */
    @Override
    public FuelInfo findProductByBarcode(String barcode) {
        ProductLookupTask task;
        FieldAccessor productRecord;
        AwaitableProgress latch;
        try {
            latch = PcPos7Database.createCache();
            task = new ProductLookupTask(this, barcode, latch);
            new Thread(task).start();
            latch.await();
            // error is checked before notFound, so a stored error wins when both are set.
            if (task.error != null) {
                throw task.error;
            } else if (task.notFound != null) {
                throw task.notFound;
            } else {
                productRecord = task.product;
                // ProductInfo2 reads the ProductId and ProductName fields that ProductLookupTask
                // puts into this record.
                return new ProductInfo2(this, productRecord);
            }
        } catch (DetailedException detailedException) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania towaru o kodzie: "
                + barcode, detailedException);
        } catch (StorageException2 notFoundException) {
        } catch (RequestException requestException) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas wyszukiwania produktu o kodzie: "
                + barcode, requestException);
        }
        return null;
    }

    /**
     * Zapisuje dokument
     * 
     * @return Czy zapis został poprawnie wykonany (?)
     */
    @Override
    public boolean saveDocument() {
        boolean result = false;
        SaveTask4 task;
        AwaitableProgress latch;
        try {
            latch = PcPos7Database.createCache();
            task = new SaveTask4(this, latch);
            new Thread(task).start();
            latch.await();
            // The task reports whether any SS document was written that day. This is read before
            // the error check; if the remote call threw, saved kept its initial false, so a
            // failure returns false.
            result = task.isSaved();
            if (task.error != null) {
                throw task.error;
            }
        } catch (DetailedException detailedException) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", detailedException);
        } catch (RequestException requestException) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", requestException);
        }
        return result;
    }

    /**
     * Wpisuje rozpatrywany dokument do bazy danych
     */
    @Override
    public void writeDocument(FieldAccessor document, ProgressLogger listener) throws StationException {
        DocumentWriteTask task;
        AwaitableProgress latch;
        try {
            latch = PcPos7Database.createCache();
            task = new DocumentWriteTask(this, document, latch);
            new Thread(task).start();
            latch.await();
            // Errors are logged and rethrown to the caller.
            if (task.error != null) {
                throw task.error;
            }
        } catch (DetailedException | RequestException e) {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu dokumentu", e);
            throw new StationException("Błąd podczas zapisu dokumentu", e);
        }
    }

    /**
     * The SS case and every other RecordType alike map to STAN_STACJI.
     */
    private DocumentType7 toDocumentType(RecordType type) {
        switch (type) {
            case SS:
                return DocumentType7.STAN_STACJI;
            default:
                return DocumentType7.STAN_STACJI;
        }
    }

}
