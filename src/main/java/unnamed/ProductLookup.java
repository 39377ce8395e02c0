/*
 * Processor that gives a product id for a mode and may throw data or shift exceptions.
 */
package unnamed;

public interface ProductLookup extends Processor {

    Value2 getIdAt(int mode) throws DataException, ShiftException;
}
