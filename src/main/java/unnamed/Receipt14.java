package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A product: names, VAT rate, purchase, minimum and four price levels, unit, type, product group,
 * barcodes, package, categories, descriptions and gastro settings.
 */
public interface Receipt14 {

    /**
     * The id of the product.
     */
    Value2 getId();

    void setProductId(Value2 id);

    /**
     * The flag selects whether the copy keeps the product id.
     */
    Receipt14 copy(boolean keepProductId);

    String getName();

    void setName(String name);

    void setActive(boolean active);

    String getAbbrevName();

    void setAbbrevName(String abbrevName);

    VatRate5 getVatRate();

    void setVatRate(VatRate5 rate);

    /**
     * The brutto flag on each price getter selects the gross price instead of the net one.
     */
    INumber getPricePurchase(boolean brutto);

    /**
     * The brutto flag tells the setter whether the given price is gross; the other one is worked out.
     */
    void setPricePurchase(INumber price, boolean brutto);

    INumber getPriceMin(boolean brutto);

    void setPriceMin(INumber price, boolean brutto);

    INumber getPrice1(boolean brutto);

    void setPrice1(INumber price, boolean brutto);

    INumber getPrice2(boolean brutto);

    void setPrice2(INumber price, boolean brutto);

    INumber getPrice3(boolean brutto);

    void setPrice3(INumber price, boolean brutto);

    INumber getPrice4(boolean brutto);

    void setPrice4(INumber price, boolean brutto);

    INumber getPriceForUnit();

    UnitName getUnit();

    void setUnit(UnitName unit);

    ItemType getType();

    void setType(ItemType type);

    SaleLine5 getProductGroup() throws DataException;

    void setProductGroup(SaleLine5 group);

    int getBarcodeCount();

    /**
     * Barcode access by index can throw CategoryException.
     */
    ReceiptItem7 getBarcode(int index) throws CategoryException;

    void setBarcode(int index, ReceiptItem7 barcode) throws CategoryException;

    void removeBarcode(ReceiptItem7 barcode) throws CategoryException;

    /**
     * Adds a barcode with a type and a name, and declares no checked exception.
     */
    void addBarcode(ReceiptItem7 barcode, int type, String name);

    void setBarcodeType(int index, int type);

    void setBarcodeName(int index, String name);

    INumber findBarcodeQuantity(String code) throws CategoryException;

    ReceiptItem7 getDefaultBarcode() throws CategoryException;

    void setDefaultBarcode(ReceiptItem7 barcode);

    boolean hasPackage();

    /**
     * Can throw CategoryException, for example when the package cannot be read.
     */
    Receipt14 getPackage() throws CategoryException;

    void setPackage(Receipt14 packag);

    PrintCondition getPriceModifyLevel();

    void setPriceModifyLevel(PrintCondition priceModifyLevel);

    String getPkwiu();

    void setPkwiu(String pkwiu);

    boolean isExisable();

    void setExisable(boolean exisable);

    int getCategoryCount();

    CurrencyItem getCategory(int index) throws CategoryException, DataException, ProductQueryException;

    void setCategory(int index, CurrencyItem item) throws CategoryException, DataException, ProductQueryException;

    void removeCategory(int index) throws CategoryException, DataException, ProductQueryException;

    void addCategory(CurrencyItem item);

    /**
     * The product's category values in their order; a product made from this one takes them over
     * (MarkdownTransferPanel, through Sale.setOptions).
     */
    default List<CurrencyItem> getDefaultOptions() throws CategoryException, DataException, ProductQueryException {
        List<CurrencyItem> options = new ArrayList<CurrencyItem>();
        for (int i = 0; i < getCategoryCount(); i++) {
            options.add(getCategory(i));
        }
        return options;
    }

    FieldAccessor toRecord() throws DataException;

    void refreshFrom(FieldAccessor data) throws DataException;

    String getExternalId();

    void setExternalId(String externalId);

    int[] getKitchenPrinterNumbers();

    void setKitchenPrinterNumbers(int[] kitchenPrinterNumbers);

    INumber getAdditionalDiscount();

    void setAdditionalDiscount(INumber discount);

    String getDescription(int index);

    void setDescription(int index, String text);

    void setGastroComments(String[] gastroComments);

    String[] getGastroComments();

    void setLocalProduct(boolean localProduct);

    CategoryList getGastroSet();

    void setGastroSet(CategoryList gastroSet);

    boolean isDishByWeight();

    void setDishByWeight(boolean dishByWeight);

    Value2 getCatGroupId();

    void setCatGroupId(Value2 catGroupId);

    int getStatusOrd();

    IntStringPair getArticle();

    boolean isSplitPayment();

    String getGrupaGtu();

    void setGrupaGtu(String grupaGtu);

    String getCnCode();

    void setCnCode(String cnCode);

    /**
     * Label text of the product; no product record holds one, so it is empty.
     */
    default String getLabel() {
        return "";
    }
}
