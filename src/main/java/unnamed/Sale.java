package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor of one product: names, prices, selectors, descriptions and flags; save stores the edit.
 */
public interface Sale {
    String getName();

    void setName(String name);

    void setActive(boolean active);

    String getShortName();

    void setShortName(String shortName);

    IndexedSelector getStatuses();

    VatRateSelection getVatRates();

    /**
     * The brutto flag selects the gross (true) or net (false) price.
     */
    INumber getMinSalePrice(boolean brutto);

    /**
     * The brutto flag tells whether the given price is gross (true) or net (false).
     */
    void setMinSalePrice(INumber amount, boolean brutto);

    INumber getRecordedPrice(boolean brutto);

    void setRecordedPrice(INumber amount, boolean brutto);

    INumber getPrice(boolean brutto);

    void setPrice(INumber amount, boolean brutto);

    INumber getPrice2(boolean brutto);

    void setPrice2(INumber amount, boolean brutto);

    INumber getPrice3(boolean brutto);

    void setPrice3(INumber amount, boolean brutto);

    INumber getPrice4(boolean brutto);

    void setPrice4(INumber amount, boolean brutto);

    UnitNameSelector getUnits();

    ProductAllocation getAssortments();

    TreeNode4 getCodeData();

    TradeDocument getPackaging();

    IndexedSelector getPriceStatuses();

    String getPkwiu();

    void setPkwiu(String pkwiu);

    boolean isExcise();

    void setExcise(boolean excise);

    Value2 getId();

    int[] getKitchenPrinters();

    void setKitchenPrinters(int[] printers);

    void rollbackChanges();

    /**
     * Can throw ProductSaveException when the product cannot be stored.
     */
    void save() throws ProductSaveException;

    Cache getAttributes();

    boolean isNew();

    String getExternalId();

    void setExternalId(String externalId);

    INumber getAdditionalDiscount();

    void setAdditionalDiscount(INumber discount);

    String getDescription(int index);

    void setDescription(int index, String description);

    void setGastroAttributes(String[] attributes);

    String[] getGastroAttributes();

    void setTaxable(boolean taxable);

    CategoryList getComponents();

    void setComponents(CategoryList components);

    boolean isWeighed();

    void setWeighed(boolean weighed);

    void setCategoryGroup(Value2 groupId);

    /**
     * Sets the category group; the flag tells whether the editor counts it as a change.
     */
    void setGroup(Value2 groupId, boolean modified);

    /**
     * Replaces the product's category values with the given ones.
     */
    void setOptions(List<CurrencyItem> options) throws CategoryException, DataException, ProductQueryException;

    boolean isBarcodeCheckSkipped() throws ProductQueryException, CategoryException;

    /**
     * Can throw a data exchange or query exception while building the list.
     */
    List getSupplierBarcodeConflicts() throws DataExchangeException, ProductQueryException;

    int getCodeCount();

    IntStringPair getArticle();

    boolean isSplitPayment();

    IndexedSelector getGtuGroups();

    String getLabel();

    void setCnCode(String cnCode);

    String getCnCode();

    boolean hasExternalId();

    void setModified(boolean modified);

    Receipt14 getProduct();

    /**
     * Ordering status of the product: 0 not set, 1 recommended, 2 mandatory, 3 sell-out.
     */
    int getSupplierStatus();
}
