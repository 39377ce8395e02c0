package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A sale document with amounts, selectors, labels and state flags.
 */
public interface Sale {
    String getName();

    void setName(String name);

    void setPrinted(boolean printed);

    String getTitle();

    void setTitle(String title);

    IndexedSelector getSelector();

    VatRateSelection getVatRateSelection();

    /**
     * The recalculate flag selects whether the amount is computed again before it is returned.
     */
    INumber getNet(boolean recalculate);

    /**
     * The adjust flag lets the setter change the related amounts.
     */
    void setNet(INumber amount, boolean adjust);

    INumber getTax(boolean recalculate);

    void setTax(INumber amount, boolean adjust);

    INumber getGross(boolean recalculate);

    void setGross(INumber amount, boolean adjust);

    INumber getDiscount(boolean recalculate);

    void setDiscount(INumber amount, boolean adjust);

    INumber getSurcharge(boolean recalculate);

    void setSurcharge(INumber amount, boolean adjust);

    INumber getTotal(boolean recalculate);

    void setTotal(INumber amount, boolean adjust);

    UnitNameSelector getUnitNameSelector();

    ProductAllocation getAllocation();

    TreeNode4 getTreeNode();

    TradeDocument getTradeDocument();

    IndexedSelector getItemSelector();

    String getNumber();

    void setNumber(String number);

    boolean isEditable();

    void setEditable(boolean editable);

    Value2 getTotalValue();

    int[] getIndexes();

    void setIndexes(int[] indexes);

    void clear();

    /**
     * Can throw ProductSaveException when the sale cannot be stored.
     */
    void finish() throws ProductSaveException;

    Cache getCache();

    boolean isBusy();

    String getStatus();

    void setStatus(String status);

    INumber getAmount();

    void setAmount(INumber amount);

    String getLabel(int index);

    void setLabel(int index, String label);

    void setLabels(String[] labels);

    String[] getLabels();

    void setLocked(boolean locked);

    CategoryList getCategories();

    void setCategories(CategoryList lines);

    boolean isClosed();

    void setClosed(boolean closed);

    void setValue(Value2 value);

    boolean isValid() throws ProductQueryException, CategoryException;

    /**
     * Can throw a data exchange or query exception while building the list.
     */
    List getItems() throws DataExchangeException, ProductQueryException;

    int getCount();

    IntStringPair getPair();

    boolean isCancelled();

    IndexedSelector getSelectorTwo();

    String getComment();

    void setComment(String comment);
}
