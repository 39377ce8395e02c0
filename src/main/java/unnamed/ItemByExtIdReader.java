package unnamed;

import java.util.concurrent.Callable;
import java.util.logging.Level;

/**
 * Czyta pojedynczy towar o podanym extId.
 */
class ItemByExtIdReader
implements Callable
{
    final ApiService aS;
    final String extId; // external id towaru

    ItemByExtIdReader(ApiService s, String extId)
    {
        aS = s;
        this.extId = extId;
    }

    /**
     * Any exception is logged with the extId and swallowed, and null is returned in its place.
     */
    public Product read() {
        try {
            return aS.readByExtId(extId);
        } catch (Exception ex) {
            aS.ls.log(Level.WARNING, "Błąd odczytu towaru o extId: " + extId, ex);
            return null;
        }
    }

    /**
     * Callable entry point; it delegates to read, so it never throws.
     */
    @Override
    public Object call() {
        return read();
    }
}
