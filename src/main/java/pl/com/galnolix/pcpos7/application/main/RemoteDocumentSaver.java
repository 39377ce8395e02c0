/*
 * Sends one document to the remote source for saving as a background task. It keeps the returned
 * document in savedDocument or the wrapped failure in error.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PcmExchange;
import unnamed.ProgressLogger;

class RemoteDocumentSaver implements Runnable {

    private FieldAccessor document;
    private int storeId;
    private ProgressLogger progress = null;

    FieldAccessor savedDocument = null;
    Exception error = null;

    RemoteDocumentSaver(FieldAccessor document, int storeId, ProgressLogger progress) {
        this.progress = progress;
        this.document = document;
        this.storeId = storeId;
    }

    @Override
    public void run() {
        PcmExchange exchange = null;
        try {
            progress.setTitle2("Zapisywanie dokumentu w bazie zdalnej");

            // An empty request is enough to open the source; the document itself is passed to
            // saveDocument.
            FieldStruct req = new FieldStruct();
            exchange = BackgroundTasks.openDataSource(storeId, req);
            savedDocument = exchange.saveDocument(document);

        } catch (Throwable e) {
            error = new Exception(e.getMessage(), e);
        } finally {
            // The exchange is released only if it was opened, and always before the progress
            // logger ends.
            if (exchange != null) {
                exchange.release();
            }
            progress.end();
        }
    }
}
