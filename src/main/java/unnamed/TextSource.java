/*
 * Supplies text on demand; getText can fail with any of four checked exceptions.
 */
package unnamed;

public interface TextSource {
    String getText() throws XmlLoyaltyException, LoyaltyDataException, ShiftException, MessageException;
}
