package unnamed;

/**
 * A code paired with a value struct: the answer of a document sent in the data exchange.
 */
public interface NamedValue2 {

    String getCode();

    FieldAccessor getValue();

}
