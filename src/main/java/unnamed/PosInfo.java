package unnamed;

/**
 * The cash register a document was made on, as the cashier events report it.
 */
public interface PosInfo {

    /** Unique number of the cash register. */
    String getId();
}
