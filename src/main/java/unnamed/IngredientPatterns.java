/*
 * Registers pattern records under the integer value of their id, so openRecord can return the
 * pattern for a product id and isAllowed can test whether one exists. openRecord throws
 * ConfigException, with the id appended to the message, when no pattern is registered.
 */
package unnamed;

import java.util.HashMap;

public class IngredientPatterns implements RecordOpener {
    private HashMap patternsById = new HashMap();

    public void register(Value2 id, ReceiptRecord pattern) {
        // Registering a second pattern under the same integer id replaces the first.
        patternsById.put(idToInt(id), pattern);
    }

    @Override
    public ReceiptRecord openRecord(Value2 id) throws ConfigException {
        ReceiptRecord pattern = (ReceiptRecord) patternsById.get(idToInt(id));
        if (pattern != null)
            return pattern;
        throw new ConfigException(Messages.getInstance().getString("TIngredient.Nie_znaleziono_wzorca_dla_towaru_o_id") + id.toString());
    }

    @Override
    public boolean isAllowed(Value2 id) {
        return patternsById.get(idToInt(id)) != null;
    }

    /**
     * The id's text must parse as a decimal int, or all three public methods throw
     * NumberFormatException. Ids with the same value, such as "007" and "7", share one slot.
     */
    private int idToInt(Value2 id) {
        return Integer.parseInt(id.toString());
    }
}
