/*
 * Position-indexed view of the customer list: it maps ids and positions both ways, gives each
 * row's text fields and read-only flag, and holds the sort spec and filter flags. It also lets the
 * listener be cleared and the source unbound.
 */
package unnamed;

public interface TransactionView2 extends LongArrayListener, FilterHolder, ConditionEditable {
    int getRowCount();

    /** The number following the last row of the data source (its row count plus one). */
    int getNextNumber();

    /**
     * findIndex turns an id into a row position, and getIdAt turns a position back into an id;
     * getIdAt also declares CustomerException.
     */
    int findIndex(Value2 id) throws CurrencyListException;
    Value2 getIdAt(int index) throws CurrencyListException, CustomerException;

    /**
     * Each text accessor takes a row position and declares CurrencyListException.
     */
    String getNameAt(int position) throws CurrencyListException;
    String getCityAt(int position) throws CurrencyListException;
    String getZipCodeAt(int position) throws CurrencyListException;
    String getStreetAt(int position) throws CurrencyListException;
    String getBankNameAt(int position) throws CurrencyListException;
    String getBankAccountAt(int position) throws CurrencyListException;
    String getNipAt(int index) throws CurrencyListException;
    String getPhoneNumberAt(int position) throws CurrencyListException;
    String getEmail(int position) throws CurrencyListException;
    String getHouseAt(int position) throws CurrencyListException;
    String getApartmentAt(int position) throws CurrencyListException;
    String getAbbrevNameAt(int position) throws CurrencyListException;
    String getCodeAt(int position) throws CurrencyListException;
    String getHiddenNipAt(int position) throws CurrencyListException;
    /**
     * Unlike the text accessors, it declares no exception.
     */
    boolean isReadOnlyAt(int position);
    void setSortSpec(SortSpec spec);
    void clearListener();
    void unbindSource();
    /**
     * Nine boolean flags and three int values, passed all at once.
     */
    void setFilterFlags(boolean flagA, boolean flagB, boolean flagC, boolean flagD, boolean flagE, boolean flagF, boolean flagG, boolean flagH, boolean flagI, int reserved1, int reserved2, int reserved3);
    Value2 getValueAt(int index) throws CurrencyListException;
    int getContractCount(int index) throws CurrencyListException;
    int getSortLevelCount();
}
