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
     * Decides which columns the table model shows; true for a list of devices rather than POS
     * stations (WorkstationList: another device type), which PosPrinterListEditor shows without
     * add, edit and delete.
     */
    boolean isShowingNames();

    /**
     * Whether the group assignments of getTableFor and applyFilter are offered (WorkstationList:
     * a printer was given); PosPrinterListEditor shows their button only then.
     */
    boolean isReadOnly();

    DataSource2 getTableFor(Value2 value2) throws NameLookupException;

    void applyFilter(Value2 value2, FilterSet filterSet) throws NameLookupException;
}
