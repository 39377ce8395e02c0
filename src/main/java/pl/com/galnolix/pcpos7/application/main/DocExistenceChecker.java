/*
 * Asks the remote source which of a list of document keys already exist and collects the answer as
 * a set. run sets a progress title, sends the keys as a DocsToCheck table and adds each
 * PCMDocumentKey from the DocsExist reply to existingKeys. Failures are kept in error rather than
 * thrown, and the progress logger is ended in every case.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ConfigException2;
import unnamed.DataExchangeException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PcmExchange;
import unnamed.ProgressLogger;
import unnamed.ShiftException;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;

class DocExistenceChecker implements Runnable {

    private Integer storeId;

    /**
     * Filled only by run. It stays empty when the exchange format is off or the query fails, and
     * duplicate keys in the reply collapse to one entry.
     */
    Set existingKeys = new HashSet();

    private List keysToCheck;

    /**
     * Null after success or an early return. A DataExchangeException is stored as it is, and any
     * other throwable is wrapped with its message kept.
     */
    Exception error = null;

    private ProgressLogger progress = null;

    DocExistenceChecker(List keysToCheck, Integer storeId, ProgressLogger progress) {
        this.keysToCheck = keysToCheck;
        this.storeId = storeId;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            // With the exchange format off, nothing is queried and error stays null, but the
            // finally block still ends the progress logger.
            if (!BackgroundTasks.isExchangeFormatEnabled()) {
                return;
            }
            progress.setTitle2("Sprawdzanie istnienia dokumentu: ");

            ValueList3 t = queryExistingDocs(keysToCheck, storeId).getTable("DocsExist");

            for (int i = 0; i < t.size(); i++) {
                FieldAccessor q = (FieldAccessor) t.getItem(i);
                existingKeys.add(q.getString("PCMDocumentKey"));
            }
        } catch (DataExchangeException exchangeError) {
            error = exchangeError;
        } catch (Throwable e) {
            e.printStackTrace();
            error = new Exception(e.getMessage(), e);
        } finally {
            progress.end();
        }
    }

    /**
     * Pytanie o istnienie dokumentów o podanych kluczach w bazie danych
     */
    private FieldAccessor queryExistingDocs(List docRecs, Integer storeId) throws ShiftException, DataExchangeException, SqlParseException, ConfigException2, DataException {
        PcmExchange exchange = null;
        try {
            FieldStruct req = new FieldStruct();
            StructValue table = new StructValue(DataType4.STRUCT);
            for (Iterator it = docRecs.iterator(); it.hasNext();) {
                FieldStruct rec = new FieldStruct();
                // Each list element must be a String; any other type throws a ClassCastException
                // that run wraps into error. An empty list still sends an empty table.
                rec.setString("PCMDocumentKey", (String) it.next());
                table.add(rec);
            }
            req.setTable("DocsToCheck", table);

            exchange = BackgroundTasks.openDataSource(storeId, req);
            return exchange.checkDocuments(req);
        } finally {
            // exchange is null if openDataSource failed, so close runs only on an opened source,
            // whether checkDocuments returned or threw.
            if (exchange != null) {
                exchange.close();
            }
        }
    }
}
