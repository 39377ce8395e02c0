package unnamed;

/**
 * Indexed row model. Indexed reads throw ItemCreationException when the row is unavailable.
 */
public interface PaymentFormListModel {
    void refresh();

    int getRowCount();

    Value2 getIdAt(int index) throws ItemCreationException;

    String getCodeAt(int index) throws ItemCreationException;

    String getNameAt(int index) throws ItemCreationException;

    int getTypeAt(int index) throws ItemCreationException;

    PosPrinterConfig getConfigAt(int index) throws ItemCreationException;

    void removeAt(int index) throws ItemCreationException;

    PosPrinterConfig addNew() throws ItemCreationException;

    void clear();

    /**
     * May fail either on a name lookup or with a payment-form error.
     */
    void save() throws NameLookupException, PaymentFormException;

    boolean isChanged();

    /**
     * Decides which columns the table model shows.
     */
    boolean isShowingNames();

    boolean isReadOnly();

    DataSource2 getTableFor(Value2 value2) throws NameLookupException;

    void applyFilter(Value2 value2, FilterSet filterSet) throws NameLookupException;
}
