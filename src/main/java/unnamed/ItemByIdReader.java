package unnamed;

import java.util.concurrent.Callable;
import java.util.logging.Level;

/**
 * Czyta pojedynczy towar o podanym id; przy błędzie loguje ostrzeżenie i zwraca null.
 */
class ItemByIdReader
implements Callable<JsonObject>
{
    final ApiService aS;
    final String id;


    ItemByIdReader(ApiService s, String id)
    {
        aS = s;
        this.id = id;
    }

    /**
     * Any exception from the lookup is logged as a warning and turned into null, so callers cannot
     * tell a failure from a missing item.
     */
    public JsonObject read() {
        try {
            return aS.getProduct(id);
        } catch (Exception ex) {
            aS.logger.log(Level.WARNING, "Błąd odczytu towaru o id: " + id, ex);
            return null;
        }
    }

    /**
     * Lets the reader run through an executor; the result is the product or null.
     */
    @Override
    public JsonObject call() {
        return read();
    }
}
