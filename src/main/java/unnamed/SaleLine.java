package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editable sale line with quantity, price, discount and lots.
 */
public interface SaleLine {

    ScanResultProvider getProvider() throws ReceiptEditingException;

    INumber getQuantity();

    void setQuantity(INumber amount) throws ReceiptEditingException;

    INumber getPrice();

    ReceiptRecord getRecord();

    /**
     * Drops the line's edits that were not committed.
     */
    void rollback() throws ReceiptEditingException;

    boolean isVoid();

    boolean isStorno();

    INumber getNet();

    INumber getGross();

    INumber getDiscount();

    String getName() throws ReceiptException2;

    /**
     * Can raise a warning as well as an error.
     */
    void setDiscount(INumber amount) throws ReceiptEditingException, ReceiptEditingWarning;

    void setUnitPrice(INumber price) throws ReceiptEditingException;

    /**
     * Measure unit of the line's product; decides which quantity precision is allowed.
     */
    UnitName getMeasureUnit();

    Lot2[] getLots();

    INumber getLotQuantity();

    void setLotQuantity(INumber amount);

    NumericRule getRule();

    /**
     * Unlike setDiscount this declares no exception.
     */
    void applyDiscount(DiscountMode discountMode, INumber amount, boolean flag, DiscountKind discountKind) throws ReceiptEditingWarning;

    INumber getDiscountAmount();

    INumber getTotal();

    /**
     * Marks the line as returned packaging (a deposit taken back), saved as the line's return flag.
     */
    void setReturnPackaging(boolean value);

    INumber getVat();

    INumber getVatAmount();

    boolean isEditable();

    boolean isDiscounted();

    void setEditable(boolean editable);

    boolean isLocked();

    boolean isMarked();

    /** A removed line or one of a hidden (packaging) product, which the line views leave out. */
    boolean isHidden();

    void removeDiscount() throws ReceiptEditingException;

    TreeNode2[] getNodes();

    String getComment();

    void setComment(String value);

    /**
     * Link of the line to the order line it realizes (saved as the receipt line's LinkItemToOrderFromCustomer).
     */
    void setLinkedItemUuid(String link);

    void setCode(String code);

    String getCode();

    void setLabel(String label);

    MissingStockReport getStockWarning();

    void setSelected(boolean value);

    void setActive(boolean active);

    int getIndex();

    void setIndex(int value);

    String[] getTags();

    void setTags(String[] tags);

    String getDisplay();

    void setDisplay(String value);

    UUID getUuid();

    String getParentUuid();

    /** True for a set component sold as part of a recipe set. */
    boolean isRecipeComponent();

    void setMode(ReceiptMode mode);

    ReceiptMode getMode();

    boolean isFiscal();

    void setFiscal(boolean value);

    int getStatus();

    boolean isNew();

    void setNew(boolean value);

    void setStatus(int status);

    int getCounter();

    void setCountText(String value);

    String getKey();

    ReceiptItem5[] getItems();

    boolean isBusy();

    void setKey(String value);

    void setBusy(boolean value);

    ReceiptItem5[] getAllItems();

    /**
     * Serving number (order of serving in the kitchen) given to the line.
     */
    int getServings();

    void setServings(int servings);

    /**
     * Writes the line's edited values back to the sale.
     */
    void commit() throws ReceiptEditingException, ReceiptEditingWarning;

    /**
     * Identifier of the line in the sale; it stays the same while other lines are added or removed.
     */
    int getLineId();

    /**
     * Unit price of the line before its discounts; getPrice is the price it is sold at.
     */
    INumber getBasePrice();

    /**
     * The line takes goods back (a return), so its quantity counts negative.
     */
    boolean isReturn();

    /**
     * Number (PLU) of the line's product.
     */
    int getProductNumber();

    /**
     * The VAT rate of the line's product is one the fiscal printer holds.
     */
    boolean isVatRateValid();

    /**
     * Number of kitchen stations the line's product is sent to; 0 when it is not printed in the kitchen.
     */
    default int getKitchenCount() throws ReceiptEditingException {
        return getProvider().getProduct().getLinks().length;
    }

    /**
     * Type and identity of the line's product.
     */
    default ItemType getProductType() throws ReceiptEditingException {
        return getProvider().getProduct().getType();
    }

    default Value2 getItemId() throws ReceiptEditingException {
        return getProvider().getProduct().getCode();
    }

    /**
     * VAT rate of the line, the one a document line built from it takes.
     */
    default VatRate5 getSerial() throws ReceiptEditingException {
        return getProvider().getProduct().getVat();
    }

    /**
     * Gastro flags of the line's product; a set line counts as a sold set when they are enabled.
     */
    default GastroFlags getSetInfo() throws ReceiptEditingException {
        return getProvider().getProduct().getGastroFlags();
    }

   

    /**
     * Price of the line's product at the given price level.
     */
    default INumber getPrice(int level) throws ReceiptEditingException {
        return getProvider().getProduct().getPriceAt(level);
    }

    /**
     * Promotions (PromotionItem entries) applied to the line; sale lines hold none, so an empty list.
     */
    default java.util.ArrayList getPromotions() {
        return new java.util.ArrayList();
    }

    /**
     * Description of the line: its name, as a document line built from a product takes the
     * product's name for its description.
     */
    default String getDescription() throws ReceiptException2 {
        return getName();
    }

}
