package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Index-based read access to sale lines and their values.
 */
public interface ReceiptRepository {

    int count();

    void clear();

    /**
     * total selects whether totals are included with the lines.
     */
    TreeNode2[] getLines(int index, boolean total) throws ReceiptEditingException;

    TreeNode2[] getLines(int index) throws ReceiptEditingException;

    TreeNode2[] getAllLines() throws ReceiptEditingException;

    TreeNode2[] getLines(String key) throws ReceiptEditingException;

    SaleLine getSaleLine(int index) throws ReceiptEditingException;

    Product2 getProductAt(int index) throws ReceiptEditingException;

    String getBarcodeAt(int index) throws ReceiptEditingException;

    String getNameAt(int index) throws ReceiptEditingException;

    INumber getQuantityAt(int index) throws ReceiptEditingException;

    INumber getPriceAt(int index) throws ReceiptEditingException;

    INumber getDiscountAt(int index) throws ReceiptEditingException;

    boolean isVoidAt(int index) throws ReceiptEditingException;

    INumber getTotalAt(int index) throws ReceiptEditingException;

    NumericRule getRuleAt(int index) throws ReceiptEditingException;

    INumber getNetAt(int index) throws ReceiptEditingException;

    INumber getGrossAt(int index) throws ReceiptEditingException;

    INumber getVatAt(int index) throws ReceiptEditingException;

    INumber getVatAmountAt(int index) throws ReceiptEditingException;

    INumber getTaxAt(int index) throws ReceiptEditingException;

    boolean isLockedAt(int index) throws ReceiptEditingException;

    int getStatusAt(int index) throws ReceiptEditingException;

    boolean isFiscalAt(int index) throws ReceiptEditingException;

    INumber getCountAt(int index) throws ReceiptEditingException;

    INumber getRefundAt(int index) throws ReceiptEditingException;

    /** Total sum of the line (as ReceiptItemEditor.getSum reads it). */
    INumber getSumAt(int index) throws ReceiptEditingException;

    /**
     * Opens a new sale line for editing; commit writes it to the sale. The indexed form that reads
     * an existing line is getSaleLineAt2.
     */
    SaleLine newLine(boolean split);

    boolean isEmpty();

    boolean hasSale() throws ReceiptEditingException;

    SaleLine getSaleLineAt2(int index, boolean split) throws ReceiptEditingException;

    UUID getUuidAt(int index) throws ReceiptEditingException;

    boolean isStornoAt(int index) throws ReceiptEditingException;

    boolean contains(String key) throws ReceiptEditingException;

    INumber getTotalAt2(int index) throws ReceiptEditingException;

    ArrayList getListAt(int index) throws ReceiptEditingException;

    ReceiptRecord getRecordAt(int index) throws ReceiptEditingException;

    String getLabelAt(int index) throws ReceiptEditingException;

    boolean isSplitAt(int index) throws ReceiptEditingException;

    /**
     * Takes a key and declares no exception, unlike contains.
     */
    int getIndexOf(String key);

    /**
     * Whether the line at index was already served from the kitchen.
     */
    boolean isServed(int index) throws ReceiptEditingException;

    /**
     * Whether the line at index is a component of a gastro set on the receipt.
     */
    boolean isSetComponent(int index) throws ReceiptEditingException;

    /**
     * Takes the line at index off the sale; with storno it stays on the receipt as a storno line
     * (isStornoAt).
     */
    void removeLine(int index, boolean storno) throws ReceiptEditingException;

    /**
     * The line's base (list) price, before discounts.
     */
    INumber getBasePriceBrutto(int index) throws ReceiptEditingException;

    /**
     * Whether the line is a return (its item's isReturn).
     */
    boolean isReturnLine(int index) throws ReceiptEditingException;

    INumber getLoyaltyPointsPrice(int index) throws ReceiptEditingException;

    INumber getLoyaltyPointsValue(int index) throws ReceiptEditingException;

    /**
     * The production serial number of the line's item, as the line editor stores it
     * (ItemEditor.setSerialNumber).
     */
    String getProductionSerialNumber(int index) throws ReceiptEditingException;

    /**
     * The discounts of the line's item (LoyaltyTransInfoAdapter reads the local items' getDiscounts
     * in its place).
     */
    ArrayList getPaymentsAt(int index) throws ReceiptEditingException;

    /**
     * The number of bulk packs the line's quantity makes (zero when it was not entered as a pack).
     */
    INumber getPackageCount(int index) throws ReceiptEditingException;

    /**
     * Cancels the last line that is not cancelled yet (it stays on the receipt as a storno line);
     * without such a line nothing happens.
     */
    default void voidLast() throws ReceiptEditingException {
        for (int i = count() - 1; i >= 0; i--) {
            if (!isStornoAt(i)) {
                removeLine(i, true);
                return;
            }
        }
    }

    /**
     * Cancels the last line with the given barcode that is not cancelled yet (storno by code, as
     * voidLast cancels the last line); without such a line the barcode is reported as not found.
     */
    default void removeByBarcode(String barcode) throws ReceiptEditingException {
        for (int i = count() - 1; i >= 0; i--) {
            if (!isStornoAt(i) && barcode.equals(getBarcodeAt(i))) {
                removeLine(i, true);
                return;
            }
        }
        throw new ReceiptEditingException(ReceiptError.ITEM_BARCODE_NOT_FOUND);
    }

    default int getLineId(int index) throws ReceiptEditingException {
        return getSaleLine(index).getLineId();
    }

    /**
     * Index of the line that heads the set the line belongs to: the line whose uuid is the line's
     * parent uuid; -1 for a line outside any set.
     */
    default int getSetIndex(int index) throws ReceiptEditingException {
        String parent = getSaleLine(index).getParentUuid();
        if (parent == null || parent.length() == 0) {
            return -1;
        }
        for (int i = 0; i < count(); i++) {
            UUID uuid = getUuidAt(i);
            if (uuid != null && parent.equalsIgnoreCase(uuid.toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether a set component line carries its own value: components of a set sold as products
     * do, components of a set sold as a recipe (isRecipeComponent) are priced in the set.
     */
    default boolean hasOwnValue(int index) throws ReceiptEditingException {
        return !getSaleLine(index).isRecipeComponent();
    }

    /**
     * Whether the line is left out of a document made from the sale: a component priced in its
     * set, which Receipt7 leaves out of its totals as well.
     */
    default boolean isExcluded(int index) throws ReceiptEditingException {
        return !hasOwnValue(index);
    }

    default String getCode(int index) throws ReceiptEditingException {
        return getSaleLine(index).getCode();
    }

    /**
     * Code of the line at the index as ReceiptPanel names the line's image (a file under
     * CustomerImageUrl) by it: the code the line was sold under, as getCode reads it.
     */
    default String getCardCode(int index) throws ReceiptEditingException {
        return getCode(index);
    }

    /**
     * VAT rate of the line.
     */
    default VatRate5 getVat(int index) throws ReceiptEditingException {
        return getSaleLine(index).getSerial();
    }

    /**
     * Stock location the line is issued from; receipt lines hold none, so NONE.
     */
    default StockLocation getStockLocation(int index) throws ReceiptEditingException {
        return StockLocation.NONE;
    }

    /**
     * Unit price of the line after its discounts: the line total over its quantity for a
     * discounted line, zero for a line without a discount.
     */
    default INumber getDiscountPrice(int index) throws ReceiptEditingException {
        SaleLine line = getSaleLine(index);
        if (!line.isDiscounted() || line.getQuantity() == null || line.getQuantity().isZero()) {
            return pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
        }
        return line.getTotal().divideStd(line.getQuantity(), 2);
    }

    /**
     * Attributes of the line; receipt lines hold none, so an empty list.
     */
    default ArrayList getAttributes(int index) throws ReceiptEditingException {
        return new ArrayList();
    }

}
