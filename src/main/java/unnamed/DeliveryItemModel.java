/*
 * Keeps an in-memory list of DeliveryItemRow entries and serves them through the OrderDataModel
 * interface by row index. addItem copies one line of a ReceiptItemAccessor into a new row. The
 * getters hand back the stored fields, and the comments on them name the parent call each value
 * came from, since the interface names often differ from it. setOrderQuantity lowers a row's
 * corrected quantity without letting it drop below zero.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DeliveryItemModel implements OrderDataModel {

    /**
     * Elements are always DeliveryItemRow, because addItem is the only place that adds to the list.
     */
    ArrayList items;
    final DeliveryDocumentEditor3 owner;

    DeliveryItemModel(DeliveryDocumentEditor3 owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }

    @Override
    public int getMainId() {
        // Row count; valid indexes run from 0 to this value minus one.
        return this.items.size();
    }

    @Override
    public ItemInfo getItemInfo(int index) {
        // Like every getter here, this throws IndexOutOfBoundsException for an index outside 0 to
        // getMainId()-1.
        return ((DeliveryItemRow)this.items.get(index)).product;
    }

    @Override
    public INumber getAverageOrders(int index) {
        return ((DeliveryItemRow)this.items.get(index)).quantity;
    }

    @Override
    public INumber getPurchasePrice(int index) {
        // The parent's purchase net price, held in deliveredQuantity.
        return ((DeliveryItemRow)this.items.get(index)).deliveredQuantity;
    }

    @Override
    public INumber getPurchaseGrossPrice(int index) {
        // The parent's purchase gross price.
        return ((DeliveryItemRow)this.items.get(index)).deliveredValue;
    }

    @Override
    public INumber getTargetOrderQuantity(int index) {
        // Starts as the parent's getTotal and is lowered by setOrderQuantity.
        return ((DeliveryItemRow)this.items.get(index)).correctedQuantity;
    }

    @Override
    public void setTargetOrderQuantity(int index, INumber quantity) {
        ((DeliveryItemRow)this.items.get(index)).correctedQuantity = quantity;
    }

    @Override
    public Value2 getReferenceCode(int index) {
        return ((DeliveryItemRow)this.items.get(index)).unit;
    }

    @Override
    public int getContractorNumber(int index) {
        // The parent's line number, stored in unitIndex.
        return ((DeliveryItemRow)this.items.get(index)).unitIndex;
    }

    @Override
    public Integer getProductIndex(int index) {
        // The parent's VAT rate id, stored in rowId.
        return ((DeliveryItemRow)this.items.get(index)).rowId;
    }

    @Override
    public INumber getOrderedQuantity(int index) {
        // The parent's retail net price.
        return ((DeliveryItemRow)this.items.get(index)).orderedValue;
    }

    @Override
    public boolean isFixedPrice(int index) {
        // The parent's isLocked flag.
        return ((DeliveryItemRow)this.items.get(index)).primaryFlag;
    }

    @Override
    public INumber getCorrection(int index) {
        return ((DeliveryItemRow)this.items.get(index)).correctionValue;
    }

    @Override
    public INumber getDiscount(int index) {
        return ((DeliveryItemRow)this.items.get(index)).priceDifference;
    }

    @Override
    public INumber getSalePrice(int index) {
        // The parent's retail gross price.
        return ((DeliveryItemRow)this.items.get(index)).totalValue;
    }

    @Override
    public boolean isCorrection(int index) {
        // The parent's isReturned flag.
        return ((DeliveryItemRow)this.items.get(index)).secondaryFlag;
    }

    @Override
    public INumber getStockQuantity(int index) {
        // The inputQuantity passed to addItem.
        return ((DeliveryItemRow)this.items.get(index)).inputQuantity;
    }

    @Override
    public Value2[] getReferenceCodes(int index) {
        // The parts array passed to addItem, stored as given.
        return ((DeliveryItemRow)this.items.get(index)).parts;
    }

    /**
     * Subtracts the amount from the corrected quantity and clamps the result at zero. For example,
     * 5 minus 3 leaves 2, while 5 minus 7 gives -2, which becomes ZERO.
     */
    @Override
    public void setOrderQuantity(int index, INumber amount) {
        ((DeliveryItemRow)this.items.get(index)).correctedQuantity = ((DeliveryItemRow)this.items.get(index)).correctedQuantity.subtract(amount);
        if (((DeliveryItemRow)this.items.get(index)).correctedQuantity.isNegative()) {
            ((DeliveryItemRow)this.items.get(index)).correctedQuantity = TNumbersFactory.ZERO;
        }

    }

    /**
     * Appends one row at the end, so the new row's index equals the getMainId value from before
     * the call.
     */
    @Override
    public void addItem(ReceiptItemAccessor parent, int row, INumber inputQuantity, Value2[] parts, boolean modifyDeliveredValue) throws DocumentException, DataException {
        DeliveryItemRow itemRow = new DeliveryItemRow(this);
        itemRow.unit = parent.getLotRef(row);
        itemRow.product = parent.getProduct(row);
        itemRow.quantity = parent.getQuantity(row);
        itemRow.totalValue = parent.getRetailPriceBrutto(row);
        itemRow.deliveredQuantity = parent.getPurchasePriceNetto(row);
        itemRow.deliveredValue = parent.getPurchasePriceBrutto(row);
        itemRow.orderedValue = parent.getRetailPriceNetto(row);
        itemRow.priceDifference = parent.getDiscount(row);
        itemRow.remainingQuantity = parent.getReserved(row);
        // The corrected quantity starts from the parent's remaining quantity, not from its quantity.
        itemRow.correctedQuantity = parent.getTotal(row);
        // With modifyDeliveredValue, the correction value equals the parent's total. Without it,
        // the value is zero and editable, which isModified reads, is false.
        itemRow.correctionValue = modifyDeliveredValue ? parent.getTotal(row) : TNumbersFactory.ZERO;
        itemRow.inputQuantity = inputQuantity;
        itemRow.parts = parts;
        itemRow.unitIndex = parent.getLineNumber(row);
        itemRow.rowId = parent.getVatRateId(row);
        itemRow.primaryFlag = parent.isLocked(row);
        itemRow.secondaryFlag = parent.isReturned(row);
        itemRow.editable = modifyDeliveredValue;
        this.items.add(itemRow);
    }

    @Override
    public boolean isModified(int index) {
        return ((DeliveryItemRow)this.items.get(index)).editable;
    }

    @Override
    public INumber getReserved(int index) {
        return ((DeliveryItemRow)this.items.get(index)).remainingQuantity;
    }
}
