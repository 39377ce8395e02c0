/*
 * Wraps one ApiService.getOrder lookup by external id as a Callable whose call just delegates to
 * read. Any exception becomes a logged warning and a null result, so callers must treat null as
 * failure.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.logging.Level;

/**
 * Czyta pojedynczy towar o podanym extId.
 */
class ItemByExtIdReader
implements Callable<JsonObject>
{
    final ApiService aS;
    final String extId; // external id towaru

    ItemByExtIdReader(ApiService s, String extId)
    {
        aS = s;
        this.extId = extId;
    }

    public JsonObject read() {
        try {
            return aS.getOrder(extId);
        } catch (Exception ex) {
            aS.logger.log(Level.WARNING, "Błąd odczytu towaru o extId: " + extId, ex);
            return null;
        }
    }

    @Override
    public JsonObject call() {
        return read();
    }
}
