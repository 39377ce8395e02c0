/*
 * Declares the contract a receipt screen relies on for one line under edit. It groups value
 * setters that may refuse input through checked exceptions, commit and accept steps, and identity,
 * position and tagging accessors. Every member except setReturnPackaging is abstract, so all
 * behaviour lives in implementations.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor of one receipt line: quantity, price, discounts, lots and the line's printing flags.
 * ReceiptItemEditor is the implementation.
 */
public interface ItemEditor {

    ScanResultProvider getProvider();

    INumber getQuantity();

    void setQuantity(INumber quantity) throws ReceiptEditingException;

    INumber getOrderedQuantity();

    INumber getPrice();

    INumber getSum();

    /**
     * Declares both a refusal and a warning as checked exceptions, so a caller must handle each,
     * while setQuantity and setEnteredValue declare only the refusal.
     */
    void setPrice(INumber value) throws ReceiptEditingException, ReceiptEditingWarning;

    void setEnteredValue(INumber value) throws ReceiptEditingException;

    INumber getPriceBeforeDiscount();

    void setPriceBeforeDiscount(INumber brutto);

    NumericRule getRule();

    /**
     * Declares only ReceiptEditingWarning, unlike the setters, so a discount cannot be refused
     * through the checked ReceiptEditingException.
     */
    void applyDiscount(DiscountMode discountType, INumber discountValue, boolean promoFlag, DiscountKind source) throws ReceiptEditingWarning;

    boolean hasDiscounts();

    INumber getDiscount();

    boolean hasPlatformDiscounts();

    void removeDiscount();

    INumber getValue();

    INumber getNetValue();

    INumber getStoredQuantity();

    INumber getStoredValue();

    /**
     * The only getter here that declares a checked exception, so reading the barcode must sit
     * inside a handler.
     */
    String getBarcode() throws ReceiptException2;

    Lot2[] getLots();

    boolean isQuickPayment();

    boolean isRefreshing();

    void setSelected(boolean selected);

    ReceiptItem5[] getItems();

    boolean isLinked();

    boolean isBlocked();

    /**
     * Declares ReceiptEditingException, so a commit can be refused just as a setter can.
     */
    void commit() throws ReceiptEditingException;

    TreeNode2[] accept();

    String getFuelTransaction();

    MissingStockReport getStockWarning();

    void setInactive(boolean inactive);

    void setSpkCode(String kodSPK);

    void setColorGroup(String colorGroup);

    void setName(String name);

    void setHighlighted(boolean selected);

    String[] getTags();

    void setTags(String[] tags);

    int getLineNumber();

    void setLineNumber(int line);

    ReceiptRecord getRecord();

    String getReturnColor();

    void setReturnColor(String retColor);

    UUID getUuid();

    void setKind(ItemKind2 kind);

    ItemKind2 getKind();

    int getEntryId();

    boolean isPrintable();

    boolean isFreeSale();

    void setFreeSale(boolean freeSale);

    void setPrinted(boolean printed);

    void setPosition(int position);

    int getPosition();

    void setSerialNumber(String serial);

    String getSerialNumber();

    ReceiptItem5[] getAllItems();

    INumber getSurcharge();

    boolean isGift();

    void setDescription(String name);

    void setFinished(boolean finished);

    /**
     * Marks the line as a returned packaging; editors that keep no such flag ignore it.
     */
    default void setReturnPackaging(boolean returnPackaging) {
    }
}
