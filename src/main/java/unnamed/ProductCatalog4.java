package unnamed;

import java.util.ArrayList;

/**
 * Customer catalog that adds categories, currency entries and flags to the prefix lookup.
 */
public interface ProductCatalog4 extends ProductLookup2 {
    String[] getCategoryNames() throws ShiftException;
    ValueList3 getCategoryList();
    boolean hasCategory(String name);
    CalendarDate getDate(String id);
    void addCustomer(Customer2 row) throws CustomerException;
    TransactionView2 getView();
    @Override
    Customer2 findCustomer(Value2 id) throws CustomerException;
    Customer2 findByCurrency(CurrencyRecord record) throws CustomerException;

    /** Customer holding the card with the given number, found by the card code like findByCurrency; null without a card. */
    Customer2 findCustomerByCard(Value2 cardNumber) throws CustomerException;
    Customer2 findByName(String name) throws CustomerException;
    boolean isLoaded();
    void removeCustomer(Value2 id) throws CustomerException;
    boolean isChanged();
    boolean isReady();
    void addCurrencyEntry(CurrencyEntry2 entry) throws CustomerException;
    CurrencyEntry2 getCurrencyEntry(Value2 id) throws CustomerException;
    void removeCurrencyEntry(Value2 id) throws CustomerException;
    boolean isCurrencyEnabled();
    PaymentSet getPaymentSet();
    /** Cards are kept on customer accounts; with isDefaultRight a customer may hold several. */
    boolean isCardManaged();
    boolean isDefaultRight();
    boolean isFlagC();
    boolean isInRange(String pattern, CalendarDate date, CalendarDate value);
    Value2 findValue(String id);
    Value2 resolveValue( Value2 item, String label);
    Customer2 getCustomerById(Value2 id) throws CustomerException;
    int indexOf(String code);
    boolean isEmpty();
    /**
     * Returns the records at the given indices.
     */
    CustomerRecord[] getRecords(int[] indices);
    CategoryInfo[] getCategories();
    ArrayList getItems();
    ArrayList getRows();

    // Members the customer list, card list, discount level list and customer editor call.

    /** Customers and discount levels may not be added, changed or deleted. */
    boolean isReadOnly();
    /** Rights of the card list: editing stored cards, deleting and overriding cards. */
    boolean isEditAllowed();
    boolean isDeleteAllowed();
    boolean isOverrideAllowed();
    /** pl.com.galnolix.pos72db.Bank entries, in the order they are listed. */
    ArrayList getBanks();
}
