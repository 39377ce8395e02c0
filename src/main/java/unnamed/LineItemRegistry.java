/*
 * Registry of Currency4 line items, found by Value2 id or string key, with listener registration,
 * adding, removal, listing, and change and summary queries.
 */
package unnamed;

public interface LineItemRegistry {

    void addItemListener(ProgressLogger listener);

    Currency4 findLineItem(Value2 cardId)
            throws MessageException, ShiftException;

    /**
     * The lookup by string key declares no checked exception, unlike the lookup by id.
     */
    Currency4 findLineItemByKey(String cardNumber);

    void addLineItem(Currency4 item)
            throws ShiftException;

    void removeLineItem(Value2 cardId)
            throws ShiftException;

    boolean isEmpty();

    Currency4[] getLineItems();

    boolean isChanged();

    String getSummary();

}
