/*
 * Searches the remote source for documents by number, customer external id and date, as a
 * background task. run sets a progress title and stores either the matching records in results or
 * the failure in error, ending the progress logger in every case.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataExchangeException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PcmExchange;
import unnamed.ProgressLogger;
import unnamed.ServiceEntry;
import unnamed.ValueList3;

class RemoteDocumentSearch implements Runnable {

    private ProgressLogger progress = null;
    private Integer storeId;
    private ServiceEntry criteria;

    List results = null;
    Exception error = null;

    RemoteDocumentSearch(Integer storeId, ServiceEntry criteria, ProgressLogger progress) {
        this.storeId = storeId;
        this.criteria = criteria;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            progress.setTitle2("Wyszukiwanie dokumentu w bazie zdalnej");
            results = searchRemoteDocuments(storeId, criteria);
        } catch (Throwable e) {
            error = new Exception(e.getMessage(), e);
        } finally {
            progress.end();
        }
    }

    private List searchRemoteDocuments(Integer storeId, ServiceEntry pattern) throws Exception {
        PcmExchange exchange = null;
        try {
            FieldStruct req = new FieldStruct();
            // The criteria entry maps getName to DocNumber, getLabel to CustomerExternalId and the
            // date of getBill to FiltrDat. A null getBill throws here, and the failure ends up in
            // error.
            req.setString("DocNumber", pattern.getName());
            req.setString("CustomerExternalId", pattern.getLabel());
            req.setDate("FiltrDat", pattern.getBill().getDate());

            exchange = BackgroundTasks.openDataSource(storeId, req);
            FieldAccessor resp = exchange.search(storeId, req);
            boolean result = resp.getBoolean("Result");

            List ret = new ArrayList();

            // A false Result yields an empty list rather than null, so results is null only when
            // the search failed.
            if (result) {
                ValueList3 docs = resp.getTable("Documents");
                for (int i = 0; i < docs.size(); i++) {
                    // Rows are copied one by one into a new list, each cast to FieldAccessor.
                    ret.add((FieldAccessor) docs.getItem(i));
                }
            }
            return ret;
        } catch (DataExchangeException exchangeError) {
            // Connection failures get a fixed message about the missing server connection, with
            // the original as cause. Other failures keep their own message.
            Exception remoteError = new Exception("Brak połączenia z serwerem, wyszukanie dokumentów w bazie zdalnej nie możliwe", exchangeError);
            throw remoteError;
        } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            if (exchange != null) {
                // Released only when openDataSource succeeded, on success and on failure.
                exchange.release();
            }
        }
    }
}
