package unnamed;

/**
 * A page that resolves a lookup mode to a value.
 */
public interface ProductLookup extends Page {

    Value2 getIdAt(int mode) throws DataException, ShiftException;
}
