package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A receipt holding amounts, items, currencies, lines and a parent receipt.
 */
public interface Receipt14 {

    Value2 getValue();

    void setValue(Value2 value);

    /**
     * The flag selects whether the copy is finalized.
     */
    Receipt14 copy(boolean finalize);

    String getNumber();

    void setNumber(String number);

    void setAllowed(boolean allowed);

    String getTitle();

    void setTitle(String title);

    VatRate5 getVatRate();

    void setVatRate(VatRate5 rate);

    /**
     * The boolean on each amount getter is passed through as given; its meaning depends on the
     * implementation.
     */
    INumber getNet(boolean reserved);

    /**
     * The calculate flag tells the setter whether to work out the related amounts.
     */
    void setNet(INumber amount, boolean calculate);

    INumber getTax(boolean reserved);

    void setTax(INumber amount, boolean calculate);

    INumber getGross(boolean reserved);

    void setGross(INumber amount, boolean calculate);

    INumber getDiscount(boolean reserved);

    void setDiscount(INumber amount, boolean calculate);

    INumber getSurcharge(boolean reserved);

    void setSurcharge(INumber amount, boolean calculate);

    INumber getTotal(boolean reserved);

    void setTotal(INumber amount, boolean calculate);

    INumber getQuantity();

    UnitName getUnitName();

    void setUnitName(UnitName unitName);

    ItemType getItemType();

    void setItemType(ItemType type);

    SaleLine5 getSaleLine();

    void setSaleLine(SaleLine5 saleLine);

    int getLineCount();

    /**
     * Item and currency access by index can throw CategoryException.
     */
    ReceiptItem7 getItem(int index) throws CategoryException;

    void setItem(int index, ReceiptItem7 item) throws CategoryException;

    void addItem(ReceiptItem7 item) throws CategoryException;

    /**
     * Adds an item with a step and a label, and declares no checked exception.
     */
    void addItem(ReceiptItem7 item, int step, String label);

    INumber getAmount(String value) throws CategoryException;

    void setRange(int min, int max);

    void setLine(int index, String text);

    ReceiptItem7 getLastItem() throws CategoryException;

    void removeItem(ReceiptItem7 item);

    boolean isEmpty();

    /**
     * Can throw CategoryException, for example when the receipt has no parent.
     */
    Receipt14 getParent() throws CategoryException;

    void setParent(Receipt14 parent);

    PrintCondition getPrintCondition();

    void setPrintCondition(PrintCondition condition);

    String getKey();

    void setKey(String key);

    boolean isOpen();

    void setOpen(boolean open);

    int getSequence();

    CurrencyItem getCurrency(int index) throws CategoryException;

    void setCurrency(int index, CurrencyItem item) throws CategoryException;

    void removeCurrency(int index) throws CategoryException;

    void addCurrency(CurrencyItem currency);

    FieldAccessor getRecord();

    void setRecord(FieldAccessor record);

    String getDescription();

    void setDescription(String description);

    int[] getIndexes();

    void setIndexes(int[] indexes);

    INumber getTotalAmount();

    void setTotalAmount(INumber amount);

    String getLineText(int index);

    void setLineText(int index, String text);

    void setLines(String[] lines);

    String[] getLines();

    void setFiscal(boolean fiscal);

    CategoryList getCategories();

    void setCategories(CategoryList categories);

    boolean isReturn();

    void setReturn(boolean returnRequested);

    Value2 getTotalValue();

    void setTotalValue(Value2 value);

    int getItemCount();

    IntStringPair getPair();

    boolean isCancelled();

    String getReference();

    void setReference(String reference);

    String getComment();

    void setComment(String comment);
}
