/*
 * Wraps one ApiService.getReport lookup by code as a Callable so it can run on an executor. Any
 * exception is logged as a warning on the service's logger and turned into a null result.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.logging.Level;

/**
 * Czyta pojedynczy towar o podanym kodzie.
 */
class ItemByCodeReader
implements Callable<JsonObject>
{
    final ApiService aS;
    final String code; // kod towaru


    ItemByCodeReader(ApiService s, String code)
    {
        aS = s;
        this.code = code;
    }

    public JsonObject read() {
        try {
            return aS.getReport(code);
        } catch (Exception ex) {
            aS.logger.log(Level.WARNING, "Błąd odczytu towaru o code: " + code, ex);
            return null;
        }
    }

    @Override
    public JsonObject call() {
        return read();
    }
}
