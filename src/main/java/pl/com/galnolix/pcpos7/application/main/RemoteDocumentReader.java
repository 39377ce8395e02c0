/*
 * Reads one document from the remote source by numeric id and maps its customer, product and VAT
 * rate references to local identifiers. run sets a progress title and stores either the mutable
 * document in document or the failure in error, ending the progress logger in every case. If the
 * customer cannot be resolved, the document is dropped with a logged warning, and document and
 * error both stay null.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.DataExchangeException;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PcmExchange;
import unnamed.ProgressLogger;
import unnamed.RecordSource2;
import unnamed.RecordStore2;
import unnamed.StructValue;
import unnamed.Value2;

class RemoteDocumentReader implements Runnable {

    private Integer storeId;
    private int documentId;
    private ProgressLogger progress = null;

    FieldAccessor document = null;
    Exception error = null;

    RemoteDocumentReader(Integer storeId, int documentId, ProgressLogger progress) {
        this.storeId = storeId;
        this.documentId = documentId;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            progress.setTitle2("Odczyt dokumentu z bazy zdalnej");
            document = readRemoteDocument(storeId, documentId);
        } catch (Throwable e) {
            error = new Exception(e.getMessage(), e);
        } finally {
            progress.end();
        }
    }

    private FieldAccessor readRemoteDocument(Integer storeId, int docId) throws Exception {
        PcmExchange exchange = null;
        try {
            FieldStruct req = new FieldStruct();
            // docId is a primitive int, so DokId is always present in the request.
            req.setInteger("DokId", docId);

            exchange = BackgroundTasks.openDataSource(storeId, req);
            FieldAccessor resp = exchange.fetchDocument(req);

            FieldStruct doc = DataUtils.toMutable(resp.getStruct("Document"));
            String customerCode = doc.getString("CustomerExtId");
            Value2 customer = MainApplication.getDatabase().getPaymentTypes().findDiscountId(customerCode);
            if (customer == null) {
                MainApplication.getLogger().log(Level.WARNING,
                        "Odczyt zdalnego dokumentu o dokId: " + docId
                        + " brak kontrahenta o identyfikatorze zewnętrznym " + customerCode + ". Dokument nie zostanie pokazany. ");
                // Returning null here skips the item mapping; this is not treated as an error.
                return null;
            }
            doc.setIdentifier("CustomerId", customer);

            final RecordStore2 productStore = MainApplication.getDatabase().getDevice();
            final RecordSource2 vatRateSource = MainApplication.getDatabase().getScale();

            StructValue docItems = (StructValue) doc.getTable("DocItems");
            for (int i = 0; i < docItems.size(); i++) {
                // Each item gets ProductId from its ProductExtId, and VatRateId and VatRateValue
                // from its VatRateExtId. movePointLeft(2) turns a rate Value of 23 into 0.23.
                FieldStruct docItem = DataUtils.toMutable((FieldAccessor) docItems.getItem(i));

                docItem.setIdentifier("ProductId", productStore.getKey(docItem.getString("ProductExtId")));

                // VatRate
                FieldAccessor vatRate = vatRateSource.findRecord(docItem.getString("VatRateExtId"));
                docItem.setIdentifier("VatRateId", vatRate.getValue("VatRateId"));
                docItem.setBigDecimal("VatRateValue", vatRate.getBigDecimal("Value").movePointLeft(2));

                docItems.set(i, docItem);
            }
            return doc;
        } catch (DataExchangeException exchangeError) {
            Exception remoteError = new Exception("Brak połączenia z serwerem, odczytanie dokumentu w bazie zdalnej nie możliwe", exchangeError);
            throw remoteError;
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            // The exchange is released only when openDataSource succeeded, whether the read
            // returned a document, returned null or threw.
            if (exchange != null) {
                exchange.release();
            }
        }
    }
}
