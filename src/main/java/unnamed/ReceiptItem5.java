/*
 * Contract for one line of a receipt: its product, price, quantity, VAT, discounts, amounts, the
 * stored record and many line flags, on top of TreeNodeState. Receipt5 returns items by index
 * (getLineItem, getItemAt) and by tree node. ReceiptLineSet2 reads them through their product, VAT
 * and discount rule to build printer bill lines, so those getters need to return values for each
 * line it prints. Setters that change price, discounts or loyalty price may throw
 * ReceiptEditingWarning, a checked exception that callers must catch or pass on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptItem5 extends TreeNodeState {

    /**
     * Declares ReceiptException2. ReceiptLineSet2 calls this several times per line to read the
     * type, name, unit, gastro flags and stock flag, and it uses the result without a null check.
     */
    Product2 getProduct() throws ReceiptException2;

    void setProduct(Product2 value);

    void setProduct(Product2 product, String inputText);

    String getName() throws ReceiptException2;

    String getCode();

    /**
     * ReceiptLineSet2 uses this as the record's price. For stock-item lines it also sorts by the
     * sign: a negative price goes to the storno list, and zero or positive goes to the split list.
     */
    INumber getPrice();

    /**
     * A new price can be refused or flagged through ReceiptEditingWarning, which the caller has to
     * handle.
     */
    void setPrice(INumber value) throws ReceiptEditingWarning;

    INumber getQuantity();

    void setQuantity(INumber amount);

    INumber getBulkPackQuantity();

    INumber getDiscountAmount();

    void setDiscountAmount(INumber discount);

    /**
     * ReceiptLineSet2 reads getRate and isTaxFree of this rate for every gastro set or
     * non-stock-item line it prints, without a null check.
     */
    VatRate5 getVat();

    void setVat(VatRate5 vat);
    
    INumber getNetAmount();

    boolean isDiscounted();

    void setNetAmount(INumber amount) throws ReceiptException2;

    INumber getGrossAmount();

    void setGrossAmount(INumber amount) throws ReceiptException2;

    /**
     * Passed to SaleLineRecord together with getPrice. Stock-item lines carry it too, even though
     * they have no unit and no VAT.
     */
    INumber getUnitPrice();
    
    INumber getTotalValue();
    
    void setTotalValue(INumber value);
    
    /**
     * ReceiptLineSet2 sends getMode().ordinal() and getValue().asBigDecimal() of this rule to
     * PrinterFactory3.createDiscount for every printed line. A line without a discount therefore
     * still needs a rule, and the declaration order of the mode's values is what reaches the
     * printer.
     */
    NumericRule getDiscountRule();

    /**
     * Declares both ReceiptException2 and ReceiptEditingWarning. addDiscount, clearDiscount and
     * reset declare only the warning.
     */
    void setDiscount(DiscountMode mode, INumber discount) throws ReceiptException2, ReceiptEditingWarning;

    void addDiscount(DiscountItem discount) throws ReceiptEditingWarning;

    void clearDiscount() throws ReceiptEditingWarning;

    ArrayList getDiscountItems();
    
    ArrayList getDiscountsList();

    String getComment();

    INumber getAmount();

    void setAmount(INumber amount);

    INumber getBaseValue();

    NumericRule getRule();

    INumber getNetValue();

    INumber getGrossValue();

    INumber getDiff();

    INumber getDiff2();

    INumber getTaxBase();

    INumber getTaxValue();

    void setLots(Lot2[] lots);

    Lot2[] getLots();

    ReceiptRecord getRecord();

    void setRecord(ReceiptRecord record);

    String getLabel();

    void setLabel(String value);

    String getTag();

    void setTag(String value);

    void setNote(String extra);

    boolean isMarked();

    void setMarked(boolean toMark);

    void setSplit(boolean split);

    void setVoid(boolean voided);

    boolean isVoid();

    void setAmount2(INumber amount);

    INumber getAmount3();

    /**
     * ReceiptLineSet2 skips deleted lines entirely when it builds the bill.
     */
    boolean isDeleted();

    boolean isPrinted();

    void setPrinted(boolean printed);

    void setFiscal(boolean fiscal);

    boolean isFiscal();

    boolean isRefund();

    INumber getRefundAmount();

    void setRefundAmount(INumber amount);

    INumber getExtraAmount();

    /**
     * Returns a DiscountType3, a different type from the DiscountMode that setDiscount takes.
     */
    DiscountType3 getDiscountMode();

    void setDiscountMode(DiscountType3 mode);

    FieldAccessor getFields();

    int getIndex();

    void setIndex(int index);

    String[] getTexts();
    
    void setTexts(String[] arr);

    String getDisplayName();

    void setDisplayName(String newDisplayName);    

    void setCodeText(String newCodeText);

    UUID getUuid();

    int getStatus();

    int getSubStatus();

    void setMode(ReceiptMode mode);

    ReceiptMode getMode2();

    void setFlag(boolean flag);

    boolean isFlag(); 
    
    INumber getAmountZ(); 
    
    void reset() throws ReceiptEditingWarning;
    
    boolean isOpen(); 
    
    String getSymbol();

    INumber getValue();

    /**
     * The base a document discount is spread over for this line: its value, unless the line
     * carries a base of its own (DiscountSource).
     */
    default INumber getDiscountBase() {
        return getValue();
    }

    void setFlag2(boolean mode);

    void setFlag3(boolean mode);

    void setLevel(int value);

    int getLevel();

    void setText(String text);

    String getText();

    boolean isLocked();

    void setLocked(boolean value);
    
    INumber getWeight();

    void setWeight(INumber value);

    void setProductInfo(ProductInfo6 productInfo);

    void clearAll();

    /**
     * Checked only for lines whose product is not a stock item. When it is true, such a line is
     * left off the bill.
     */
    boolean isNonStock();

    void setNonStock(boolean nonStock);

    void setStorno(boolean storno);

    boolean isCorrected();

    void setGroup(String group);  
    
    void setBarcode(ItemCode item);

    boolean isCorrected2();

    /**
     * Read by callers under these names; ReceiptItem6 implements them.
     */
    VatRate5 getVatRate() throws ReceiptException2;

    /**
     * The item is a return (the record's IsReturn field).
     */
    boolean isReturn();

    int getParentReceiptItemId();

    int getReceiptItemId();

    INumber getLoyaltyPointsPrice();

    INumber getLoyaltyPointsValue();

    INumber getDisplayPrice();

    INumber getTotalSum();

    INumber getDiscountTotal();

    INumber getTotalVat();

    String getDistributorNumber();

    String getExternalId();

    INumber getAlreadyRefundedQuantity();

    void setDisplayPrice(INumber price);

    boolean isZeroPrice();

    INumber getSellPrice();

    INumber getMinPrice();

    String getDiscountDescription();

    void setDiscountTotal(INumber discountTotal);

    INumber getBaseTotal();

    INumber getMinTotal();

    void setBulkPackQuantity(INumber quantity);

    void setUnitPrice(INumber unitPrice);

    void setReturnable(boolean exempt);

    boolean isExempt();

    String getFuelCode();

    boolean isSoldOutsideDistributor();

    void setDistributorAuthorized(boolean authorized);

    void setFuelCode(String fuelCode);

    void setTankCode(String tankCode);

    void setDistributorNumber(String distributorNumber);

    void setSoldOutsideDistributor(boolean flag);

    void setOverridePrice(INumber value);

    /**
     * Declares the general Exception, so callers must catch Exception itself.
     */
    INumber getOverridePrice() throws Exception;

    /**
     * Like setPrice, this may throw ReceiptEditingWarning.
     */
    void setLoyaltyPointsPrice(INumber price) throws ReceiptEditingWarning;

    /**
     * Held as a String while getUuid returns a UUID, so finding a parent means comparing this
     * value with getUuid().toString().
     */
    String getParentUuid();

    void setParentUuid(String parentUuid);

    INumber getDiscountNet();

    boolean isExternalIdSet();

    INumber getPriceOverride();

    /**
     * The price the cashier entered on the line (the item editor sets it when the price changes).
     */
    void setPriceOverride(INumber priceOverride);

    void setMultiplierUsed(boolean flag);

    boolean isLockedPrice();

    void setLockedPrice(boolean lockedPrice);

    boolean isZestawJakoProdukty();

    void setSkladnikUuid(String uuid);

    void setLinkedItemUuid(String linkedItemUuid);

    void setMinPriceMarked(boolean minPriceMarked);

    boolean isMinPriceMarked();

    /**
     * The gross-price mode of the line; InvoiceEditor copies it onto invoice lines.
     */
    boolean isGrossPrice();

    void setGrossPrice(boolean grossPrice);

    /**
     * Line properties that ReceiptItemEditor sets and reads back on the item.
     */
    boolean isPromotional();

    void setPromotional(boolean promotional);

    /**
     * The value the line was entered with; the editor derives the quantity from it.
     */
    INumber getEnteredValue();

    void setEnteredValue(INumber value);

    INumber getOrderedQuantity();

    void setOrderedQuantity(INumber quantity);

    int getLineNumber();

    void setLineNumber(int line);

    int getPosition();

    void setPosition(int position);

    boolean isPrintMode();

    void setPrintMode(boolean printMode);

    String getReturnColor();

    void setReturnColor(String returnColor);

    ItemKind2 getKind();

    void setKind(ItemKind2 kind);

    boolean isFreeSale();

    void setFreeSale(boolean freeSale);

    /**
     * The fuel dispenser transaction of a fuel line; empty when the line has none.
     */
    String getFuelTransaction();

    boolean isFuelTransactionSettled();

    /**
     * The set quantity a component line's quantity is divided by; 1 when it has none.
     */
    INumber getMultiplier();

    void addCoupon(Coupon2 coupon);

    /**
     * Recomputes the line's derived totals.
     */
    void resetCalculations();

    INumber getStoredQuantity();

    boolean isQuickPayment();

    void setInactive(boolean inactive);

    void setSpkCode(String spkCode);

    void setColorGroup(String colorGroup);

    void setHighlighted(boolean highlighted);

    INumber getAdditionalValue();

    INumber getSurcharge();

    boolean isGift();
}
