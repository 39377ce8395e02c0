/*
 * Exposes a string code paired with a FieldAccessor value.
 */
package unnamed;

public interface ClearingResult {

    String getCode();

    FieldAccessor getValue();

}
