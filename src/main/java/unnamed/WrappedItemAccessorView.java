/*
 * Wraps a receipt item accessor for a ReceiptDocumentBuilder and forwards most row queries to a
 * delegate accessor, changing a few answers. Items read by row index come back wrapped in
 * WrappedDocumentItemView with the same owner, so edits through them follow that view's rules.
 * getItemAt ignores its argument and reads the owner's activeRow. Description, location name,
 * category and serial come from the owner's model instead of the delegate, and any failure becomes
 * a DocumentException. Several stock, price and lot getters answer null or fixed values, and
 * getActiveItemCount is computed here by walking the rows.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.pos72db.QuantityPolicy;

class WrappedItemAccessorView implements ReceiptItemAccessor {
    /**
     * Passed on to each item view made by getItem. Its activeRow and model fields are read at call
     * time, so this view follows the builder's current state.
     */
    final ReceiptDocumentBuilder owner;
    private ReceiptItemAccessor delegate;

    WrappedItemAccessorView(ReceiptDocumentBuilder owner, ReceiptItemAccessor delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Returns the delegate's current item unwrapped, so edits through it skip the rules that
     * getItem's wrapper applies.
     */
    @Override
    public DocumentItem getCurrentItem() {
        return delegate.getCurrentItem();
    }

    @Override
    public int getMode() {
        return delegate.getMode();
    }

    /**
     * Row changes and removals go straight to the delegate, so its row count, and with it
     * getActiveItemCount, follow them.
     */
    @Override
    public void applyItemChange(int rowIndex, boolean active) throws DocumentException, DataException {
        delegate.applyItemChange(rowIndex, active);
    }

    @Override
    public void removeItem(int rowIndex, boolean isLive) throws DocumentException {
        delegate.removeItem(rowIndex, isLive);
    }

    @Override
    public void setLocked(int rowIndex, boolean value) throws DocumentException, DataException {
        delegate.setLocked(rowIndex, value);
    }

    /**
     * Makes a new wrapper on every call, so two calls for the same row give distinct objects over
     * the same delegate item. If the delegate returns null, that null is wrapped and fails with
     * NullPointerException on the first forwarded call.
     */
    @Override
    public DocumentItem getItem(int rowIndex) throws DocumentException, DataException {
        return new WrappedDocumentItemView(owner, delegate.getItem(rowIndex));
    }

    @Override
    public String getName(int rowIndex) throws DocumentException, DataException {
        return delegate.getName(rowIndex);
    }

    @Override
    public Integer getUnitId(int rowIndex) throws DocumentException, DataException {
        return delegate.getUnitId(rowIndex);
    }

    @Override
    public INumber getQuantity(int rowIndex) throws DocumentException, DataException {
        return delegate.getQuantity(rowIndex);
    }

    @Override
    public INumber getPrice(int rowIndex) throws DocumentException, DataException {
        return delegate.getPrice(rowIndex);
    }

    @Override
    public INumber getRetailPriceBrutto(int rowIndex) throws DocumentException, DataException {
        return delegate.getRetailPriceBrutto(rowIndex);
    }

    @Override
    public INumber getRetailPriceNetto(int rowIndex) throws DocumentException, DataException {
        return delegate.getRetailPriceNetto(rowIndex);
    }

    @Override
    public INumber getGross(int rowIndex) throws DocumentException, DataException {
        return delegate.getGross(rowIndex);
    }

    @Override
    public INumber getNetValue(int rowIndex) throws DocumentException, DataException {
        return delegate.getNetValue(rowIndex);
    }

    @Override
    public INumber getTaxValue(int rowIndex) throws DocumentException, DataException {
        return delegate.getTaxValue(rowIndex);
    }

    @Override
    public ItemInfo getProduct(int rowIndex) throws DocumentException, DataException {
        return delegate.getProduct(rowIndex);
    }

    @Override
    public INumber getDiscount(int rowIndex) throws DocumentException, DataException {
        return delegate.getDiscount(rowIndex);
    }

    @Override
    public INumber getDiscountRate(int rowIndex) throws DocumentException, DataException {
        return delegate.getDiscountRate(rowIndex);
    }

    @Override
    public INumber getDiscountGross(int rowIndex) throws DocumentException, DataException {
        return delegate.getDiscountGross(rowIndex);
    }

    @Override
    public INumber getDiscountNet(int rowIndex) throws DocumentException, DataException {
        return delegate.getDiscountNet(rowIndex);
    }

    @Override
    public INumber getCostPrice(int rowIndex) throws DocumentException, DataException {
        return delegate.getCostPrice(rowIndex);
    }

    @Override
    public INumber getCost(int rowIndex) throws DocumentException, DataException {
        return delegate.getCost(rowIndex);
    }

    @Override
    public INumber getMargin(int rowIndex) throws DocumentException, DataException {
        return delegate.getMargin(rowIndex);
    }

    @Override
    public INumber getMarginPercent(int rowIndex) throws DocumentException, DataException {
        return delegate.getMarginPercent(rowIndex);
    }

    @Override
    public INumber getWeight(int rowIndex) throws DocumentException, DataException {
        return delegate.getWeight(rowIndex);
    }

    @Override
    public INumber getVolume(int rowIndex) throws DocumentException, DataException {
        return delegate.getVolume(rowIndex);
    }

    /**
     * Forwarded row count, used by getActiveItemCount as its loop bound.
     */
    @Override
    public int getCount() {
        return delegate.getCount();
    }

    /**
     * Counts rows for which isLocked is true. The row count is read again on each pass. A row
     * whose check throws is printed and counted as disabled, so errors lower the result instead of
     * stopping it. With no rows the result is 0.
     */
    @Override
	public int getActiveItemCount() {
		int result = 0;
		for (int i = 0; i < delegate.getCount(); ++i) {
			try {
				if ( delegate.isLocked(i)) {
					++result;
				}
			} catch(DataException e) {
				e.printStackTrace();
			}
		}
		// For example, with three rows where rows 0 and 2 are locked and row 1 throws, the result
		// is 2.
		return result;
	}

    @Override
    public int getLineNumber(int rowIndex) throws DocumentException, DataException {
        return delegate.getLineNumber(rowIndex);
    }

    @Override
    public boolean isActive(int rowIndex) throws DocumentException, DataException {
        return delegate.isActive(rowIndex);
    }

    @Override
    public int getSortOrder(int id) throws DocumentException, DataException {
        return delegate.getSortOrder(id);
    }

    @Override
    public int getBatchId(int columnIndex) throws DocumentException, DataException {
        return delegate.getBatchId(columnIndex);
    }

    @Override
    public boolean isLocked(int rowIndex) throws DocumentException, DataException {
        return delegate.isLocked(rowIndex);
    }

    @Override
    public boolean isReturned(int rowIndex) throws DocumentException, DataException {
        return delegate.isReturned(rowIndex);
    }

    /**
     * Answers null without asking the delegate. getUnitQuantity below and the stock, price, lot,
     * note and barcode getters further down do the same, so callers must handle null from all of
     * them.
     */
    @Override
    public INumber getDepositValue(int columnIndex) {
        return null;
    }

    @Override
    public INumber getUnitQuantity(int itemIndex) {
        return null;
    }

    /**
     * Always 0, whatever the row.
     */
    @Override
    public int getPriceListCode(int rowIndex) {
		return 0;
	}

    @Override
    public boolean isItemValid(int rowIndex) {
        // Every row is reported valid.
        return true;
    }

    @Override
    public INumber getFactor(int rowIndex) throws DocumentException, DataException {
        return delegate.getFactor(rowIndex);
    }

    @Override
    public String getUnit(int rowIndex) throws DocumentException, DataException {
        return delegate.getUnit(rowIndex);
    }

    @Override
    public CalendarDate getExpireDate(int rowIndex) throws DocumentException, DataException {
        return delegate.getExpireDate(rowIndex);
    }

    @Override
    public VatRate5 getVatRate(int rowIndex) throws DocumentException, DataException {
        return delegate.getVatRate(rowIndex);
    }

    @Override
    public INumber getStock(int rowIndex) throws DocumentException, DataException {
        return delegate.getStock(rowIndex);
    }

    @Override
    public Integer getVatRateId(int rowIndex) throws DocumentException, DataException {
        return delegate.getVatRateId(rowIndex);
    }

    /**
     * Minimum and maximum are read from the delegate here, while getMinimumStock and
     * getMaximumStock further down answer null.
     */
    @Override
    public INumber getMinimum(int rowIndex) throws DocumentException, DataException {
        return delegate.getMinimum(rowIndex);
    }

    @Override
    public INumber getMaximum(int rowIndex) throws DocumentException, DataException {
        return delegate.getMaximum(rowIndex);
    }

    @Override
    public ItemChangeState getItemState(int rowIndex) throws DocumentException, DataException {
        return delegate.getItemState(rowIndex);
    }

    @Override
    public String getComment(int rowIndex) throws DocumentException, DataException {
        return delegate.getComment(rowIndex);
    }

    @Override
    public String getCode(int rowIndex) throws DocumentException, DataException {
        return delegate.getCode(rowIndex);
    }

    @Override
    public Value2 getProductId(int rowIndex) throws DocumentException, DataException {
        return delegate.getProductId(rowIndex);
    }

    @Override
    public Value2 getLotRef(int rowIndex) throws DocumentException, DataException {
        return delegate.getLotRef(rowIndex);
    }

    @Override
    public INumber getAmount(int rowIndex) throws DocumentException, DataException {
        return delegate.getAmount(rowIndex);
    }

    /**
     * Ordered, reserved and available stock are never read from the delegate; all three answer
     * null for any row.
     */
    @Override
    public INumber getOrdered(int rowIndex) {
        return null;
    }

    @Override
    public INumber getReserved(int rowIndex) {
        return null;
    }

    @Override
    public INumber getAvailable(int rowIndex) {
        return null;
    }

    public INumber getMinimumStock(int rowIndex) {
        return null;
    }

    public INumber getMaximumStock(int rowIndex) {
        return null;
    }

    /**
     * For example, with owner.activeRow at 2, both getItemAt(5) and getItemAt(0) return the
     * delegate's item at row 2. Unlike the result of getItem, that item is not wrapped.
     */
    @Override
    public DocumentItem getItemAt(int row) {
        // always answers for the owner's active row, not for the requested one
        return delegate.getItemAt(owner.activeRow);
    }

    /**
     * Uses the requested row as given, unlike getItemAt just above.
     */
    @Override
    public DocumentData getDocumentData(int row, QuantityPolicy quantityPolicy) throws DocumentException, DataException {
        return delegate.getDocumentData(row, quantityPolicy);
    }

    public INumber getLastPurchasePrice(int rowIndex) {
        return null;
    }

    @Override
    public INumber getTotal(int rowIndex) throws DocumentException, DataException {
        return delegate.getTotal(rowIndex);
    }

    public INumber getAveragePrice(int rowIndex) {
        return null;
    }

    public INumber getRetailPrice(int rowIndex) {
        return null;
    }

    public INumber getWholesalePrice(int rowIndex) {
        return null;
    }

    public INumber getExciseValue(int rowIndex) {
        return null;
    }

    /**
     * Always false through this view.
     */
    @Override
    public boolean isFixed(int rowIndex) {
        return false;
    }

    /**
     * No lots are returned for any row here, although the item view from getItem forwards getLots
     * to its delegate item.
     */
    @Override
    public Value2[] getLots(int rowIndex) {
        return null;
    }

    @Override
    public String getNote(int rowIndex) {
        return null;
    }

    public String getBarcode(int rowIndex) {
        return null;
    }

    @Override
    public int getRowIndex(int row) {
        return delegate.getRowIndex(row);
    }

    @Override
    public DiscountMode getDiscountType(int rowIndex) throws DocumentException, DataException {
        return delegate.getDiscountType(rowIndex);
    }

    @Override
    public INumber getValue(int rowIndex) throws DocumentException, DataException {
        return delegate.getValue(rowIndex);
    }

    /**
     * Reads the description from the owner's model, not from the delegate. Any exception, runtime
     * ones included, is replaced by a DocumentException with no message or cause. getSerial
     * further down keeps both.
     */
    @Override
    public String getDescription(int rowIndex) throws DocumentException {
        try {
			return owner.model.getDescription(rowIndex);
		} catch(Exception e) {
            throw new DocumentException();
		}
    }

    /**
     * Same model read and exception handling as getDescription, applied to the location name.
     */
    public String getLocationName(int rowIndex) throws DocumentException {
        try {
			return owner.model.getLocationName(rowIndex);
		} catch(Exception e) {
			throw new DocumentException();
		}
    }

    /**
     * The record is fetched from the model first. If that record is null, the getCategory call
     * throws NullPointerException, which the catch turns into a DocumentException like any other
     * failure.
     */
    public String getCategory(int rowIndex) throws DocumentException {
        try {
			return owner.model.getRecord(rowIndex).getCategory();
		} catch(Exception e) {
            throw new DocumentException();
		}
    }

    /**
     * The serial returned here is the model's group name for the row. Unlike the three methods
     * above, the DocumentException keeps the original message and cause.
     */
    @Override
    public String getSerial(int rowIndex) throws DocumentException {
        try {
			return owner.model.getGroupName(rowIndex);
		} catch(Exception e) {
            throw new DocumentException(e.getMessage(), e);
		}
    }

    /**
     * The getters from here on forward to the delegate with the same row index and let its
     * exceptions through unchanged.
     */
    @Override
    public String getComment1(int rowIndex) throws DataException {
        return delegate.getComment1(rowIndex);
    }

    @Override
    public String getComment2(int rowIndex) throws DataException {
        return delegate.getComment2(rowIndex);
    }

    @Override
    public int getSourcePriceValueQuantity(int rowIndex) throws DataException {
        return delegate.getSourcePriceValueQuantity(rowIndex);
    }

    @Override
    public boolean isSourceRetailVatFromValue(int rowIndex) throws DataException {
        return delegate.isSourceRetailVatFromValue(rowIndex);
    }

    @Override
    public INumber getBase(int rowIndex) throws DataException {
        return delegate.getBase(rowIndex);
    }

    @Override
    public String getDocumentNumber(int rowIndex) throws DataException {
        return delegate.getDocumentNumber(rowIndex);
    }

    @Override
    public INumber getGrossSum(int rowIndex) throws DataException {
        return delegate.getGrossSum(rowIndex);
    }

    @Override
    public String getLabel(int rowIndex) throws DataException {
        return delegate.getLabel(rowIndex);
    }

    @Override
    public String getNameText(int rowIndex) throws DataException {
        return delegate.getNameText(rowIndex);
    }

    @Override
    public INumber getNet(int rowIndex) throws DataException {
        return delegate.getNet(rowIndex);
    }

    @Override
    public INumber getNetSum(int rowIndex) throws DataException {
        return delegate.getNetSum(rowIndex);
    }

    @Override
    public INumber getPackSize(int rowIndex) throws DataException {
        return delegate.getPackSize(rowIndex);
    }

    @Override
    public INumber getPaidAmount(int rowIndex) throws DataException {
        return delegate.getPaidAmount(rowIndex);
    }

    @Override
    public INumber getPurchasePriceBrutto(int rowIndex) throws DataException {
        return delegate.getPurchasePriceBrutto(rowIndex);
    }

    @Override
    public INumber getPurchasePriceNetto(int rowIndex) throws DataException {
        return delegate.getPurchasePriceNetto(rowIndex);
    }

    @Override
    public INumber getSurchargeGross(int rowIndex) throws DataException {
        return delegate.getSurchargeGross(rowIndex);
    }

    @Override
    public INumber getSurchargeNet(int rowIndex) throws DataException {
        return delegate.getSurchargeNet(rowIndex);
    }

    @Override
    public INumber getSurchargeTax(int rowIndex) throws DataException {
        return delegate.getSurchargeTax(rowIndex);
    }

    @Override
    public INumber getTaxSum(int rowIndex) throws DataException {
        return delegate.getTaxSum(rowIndex);
    }

    @Override
    public INumber getTotalGross(int rowIndex) throws DataException {
        return delegate.getTotalGross(rowIndex);
    }

    @Override
    public INumber getTotalNet(int rowIndex) throws DataException {
        return delegate.getTotalNet(rowIndex);
    }

    @Override
    public INumber getTotalTax(int rowIndex) throws DataException {
        return delegate.getTotalTax(rowIndex);
    }

    @Override
    public INumber getVatAmount(int rowIndex) throws DataException {
        return delegate.getVatAmount(rowIndex);
    }

    @Override
    public INumber getVatBase(int rowIndex) throws DataException {
        return delegate.getVatBase(rowIndex);
    }

    @Override
    public boolean isTaxIncluded(int rowIndex) throws DocumentException {
        return delegate.isTaxIncluded(rowIndex);
    }

    @Override
    public INumber getOriginalNetPrice(int rowIndex) throws DataException {
        return delegate.getOriginalNetPrice(rowIndex);
    }

    /**
     * Like every forwarder here, nothing is cached: each call reads the delegate again.
     */
    @Override
    public String getOrderLink(int rowIndex) throws DataException {
        return delegate.getOrderLink(rowIndex);
    }
}
