/*
 * Answers line queries for a RemanentEditor by reading its document data by position, with the
 * editor as the only state it holds. Several accessors read something other than their name
 * suggests: weight, stock and paid amount return the purchase net price, volume returns the
 * purchase gross price, unit id and source price quantity both return the calculation type, and
 * retail net and gross are read crosswise from the line's unit prices. A large group of accessors
 * returns null, 0, true or false without touching the document. A few methods print the stack
 * trace before rethrowing, and the name, unit, code and discount accessors throw a
 * DocumentException with no message or cause.
 */
package unnamed;

import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Exposes the lines of a RemanentEditor through ReceiptItemAccessor. Nearly every call is passed
 * to the editor's document data, and any exception it throws is rethrown as DocumentException
 * with the original as its cause and message, so callers only have to handle one checked type.
 */
class DocumentItemsAdapter implements ReceiptItemAccessor {
    /**
     * Editor whose document data answers the positional reads and whose totals source is handed to
     * each DocumentItemLine built here. It is set once in the constructor.
     */
    final RemanentEditor document;

    DocumentItemsAdapter(RemanentEditor doc) {
        document = doc;
    }

    /** The editor's lot selection mode (getLotSelectMode), the one its lines are built with. */
    @Override
    public int getMode() {
        // The value returned is the enum's ordinal, so reordering LotSelectMode's constants
        // changes the numbers callers see.
        LotSelectMode mode = document.getLotSelectMode();
        return mode == null ? LotSelectMode.NO.ordinal() : mode.ordinal();
    }

    @Override
    public INumber getQuantity(int i) throws DocumentException {
        try {
            return document.document.getItemQuantity(i);
        } catch (Exception exv) {
            // The original exception's message and the exception itself are kept, so callers can
            // still reach the underlying cause.
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public DocumentItem getItem(int i) throws DocumentException {
        try {
            // A new wrapper is built on every call. DocumentItemLine always passes
            // LotSelectMode.NO to its superclass, whatever getMode reports.
            return new DocumentItemLine(document, document.totals, i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public DocumentItem getCurrentItem() {
        // Wraps a new empty line of the document. Nothing here catches a failure, and nothing
        // checks for null before the constructor is called.
        LineItem2 ditem = document.document.newItem();
        // Unlike getItem, this uses the DocumentItemLine constructor that takes a line object,
        // which passes NumberingMode.NONE.
        return new DocumentItemLine(document, document.totals, ditem);
    }

    @Override
    public void setLocked(int i, boolean state) throws DocumentException {
        try {
            // This writes the same selected flag that isLocked reads back and that
            // getActiveItemCount counts.
            document.document.setItemSelected(i, state);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public void removeItem(int i, boolean isLive) throws DocumentException {
        try {
            document.document.removeItem(i, isLive);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    /**
     * The matching uses getItemId of each line against itemtype. Every line whose
     * value equals itemtype gets the flag. The first failure stops the loop, so lines before it
     * keep their new flag and lines after it do not get it.
     */
    @Override
    public void applyItemChange(int itemtype, boolean state) throws DocumentException {
        try {
            // The count is read again on each pass, so the bound follows the document's current
            // size.
            for (int i = 0; i < document.document.getItemCount(); i++) {
                if (document.document.getItem(i).getItemId() == itemtype) {
                    // This is the same flag that setLocked writes for a single line.
                    document.document.setItemSelected(i, state);
                }
            }
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public ItemInfo getProduct(int i) throws DocumentException {
        try {
            // DocumentLineItem reads the product's unit count, its first name and its product id
            // from this object.
            return document.document.getItemProduct(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getAmount(int i) throws DocumentException {
        try {
            // DocumentLineItem multiplies this amount by getFactor to get its net total.
            return document.document.getAmount(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getTotal(int i) throws DocumentException {
        try {
            return document.document.getItemTotal(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public Integer getUnitId(int i) throws DocumentException {
        try {
            // The unit id is kept as the line's calculation type (DocumentItem.setUnitId).
            return document.document.getItem(i).getCalcType();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getCost(int i) throws DocumentException {
        try {
            // DocumentLineItem stores this cost as its quantity, which getPaid returns and
            // getQuantityInfo wraps. getCostPrice here also returns it.
            return document.document.getItemCost(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getPrice(int i) throws DocumentException {
        try {
            // DocumentLineItem stores this price as its gross total and returns it from
            // getDiscount.
            return document.document.getItemPrice(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public boolean isItemValid(int i) {
        // Every index answers true, including ones beyond getCount.
        return true;
    }

    @Override
    public int getCount() {
        // Counts every line, selected or not; getActiveItemCount counts only the selected ones.
        return document.document.getItemCount();
    }

    @Override
    public int getLineNumber(int i) throws DocumentException {
        try {
            // The line's level, read as SaleItemAccessor.getLineNumber reads it.
            return document.document.getItem(i).getDocType();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getValue(int position) throws DocumentException {
        try {
            // DocumentLineItem stores this value as its discount and returns it from getVatTotal.
            return document.document.getValue(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getDiscount(int position) throws DocumentException {
        try {
            return document.document.getItemDiscount(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public INumber getRebate(int position) throws DocumentException {
        try {
            // This is not part of the interface, so it is reachable only through this class.
            return document.document.getItemRebate(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getNetValue(int position) throws DocumentException {
        try {
            // DocumentLineItem stores this net value as its total tax and returns it from
            // getGrossTotal.
            return document.document.getItemNet(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getGross(int position) throws DocumentException {
        try {
            return document.document.getItemGross(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getTaxValue(int position) throws DocumentException {
        try {
            return document.document.getItemTax(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getVatBase(int position) throws DocumentException {
        try {
            // DocumentLineItem stores the VAT base as its cost and returns it from getChange.
            return document.document.getVatBase(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getVatAmount(int position) throws DocumentException {
        try {
            // DocumentLineItem stores the VAT amount as its margin and returns it from getBalance.
            return document.document.getItemVatAmount(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getRetailPriceNetto(int position) throws DocumentException {
        try {
            // The line keeps the retail net under getGrossUnitPrice (set by setRetailPriceNetto)
            // and the retail gross under getNetUnitPrice (set by setRetailPriceBrutto).
            return document.document.getItem(position).getGrossUnitPrice();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getRetailPriceBrutto(int position) throws DocumentException {
        try {
            return document.document.getItem(position).getNetUnitPrice();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getWeight(int position) throws DocumentException {
        // Purchase net price of the line, the value DocumentItem.setWeight stores.
        return getPurchasePriceNetto(position);
    }

    @Override
    public INumber getVolume(int position) throws DocumentException {
        // Purchase gross price of the line, the value DocumentItem.setVolume stores.
        return getPurchasePriceBrutto(position);
    }

    @Override
    public boolean isLocked(int i) throws DocumentException {
        try {
            // isLocked reads the selected flag, while isActive reads the document's locked flag.
            return document.document.isItemSelected(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public int getSortOrder(int position) throws DocumentException {
        try {
            // The sort order is read from the line's field E, and getBatchId reads field F.
            return document.document.getItemFieldE(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public int getBatchId(int position) throws DocumentException {
        try {
            return document.document.getItemFieldF(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public boolean isActive(int i) throws DocumentException {
        try {
            // isActive reads the locked flag, the opposite pairing to isLocked, which reads the
            // selected flag.
            return document.document.isItemLocked(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public boolean isReturned(int position) throws DocumentException {
        try {
            return document.document.isItemReturned(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public String getLabel(int position) throws DocumentException {
        try {
            // The line's name, read as SaleItemAccessor.getName reads it.
            return document.document.getItemName(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getDepositValue(int i) throws DocumentException {
        try {
            // The deposit value is read from the document's item serial, and getUnitQuantity from
            // its item batch.
            return document.document.getItemSerial(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getUnitQuantity(int i) throws DocumentException {
        try {
            return document.document.getItemBatch(i);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    /**
     * Every line answers 0. DocumentLineItem reads this code as its kind, so its branch for kind 1
     * never runs with this adapter.
     */
    @Override
    public int getPriceListCode(int position) {
        return 0;
    }

    @Override
    public INumber getFactor(int i) throws DocumentException {
        try {
            // DocumentLineItem multiplies getAmount by this factor. For example, an amount of 2.5
            // with a factor of 4 gives a net total of 10.
            return document.document.getItem(i).getQuantityFactor();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public String getText(int position) throws DocumentException {
        try {
            return document.document.getText(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public CalendarDate getExpireDate(int position) throws DocumentException {
        try {
            // The expiry date comes from the line's period.
            return document.document.getItemPeriod(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public VatRate5 getVatRate(int position) throws DocumentException {
        try {
            return document.document.getItemVatRate(position);
        } catch (Exception exv) {
            // The failure is printed to standard error and is also rethrown, so it can appear
            // twice if the caller logs it as well.
            exv.printStackTrace();
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public INumber getUnitPrice(int position) throws DocumentException {
        try {
            // This unit price comes from the document's getItemUnitPrice, which is separate from
            // the crosswise retail prices above.
            return document.document.getItemUnitPrice(position);
        } catch (Exception exv) {
            exv.printStackTrace();
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public Integer getVatRateId(int position) throws DocumentException {
        try {
            // DocumentLineItem stores this id and returns it from getPaymentId.
            return document.document.getItemVatRateId(position);
        } catch (Exception exv) {
            exv.printStackTrace();
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public INumber getBasePrice(int position) throws DocumentException {
        try {
            return document.document.getBasePrice(position);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DocumentException(ex.getMessage(), ex);
        }
    }

    public INumber getBaseValue(int position) throws DocumentException {
        try {
            return document.document.getBaseValue(position);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DocumentException(ex.getMessage(), ex);
        }
    }

    @Override
    public ItemChangeState getItemState(int position) throws DocumentException {
        try {
            return document.document.getItem(position).getItemState();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public String getItemLabel(int position) throws DocumentException {
        try {
            return document.document.getItemLabel(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public String getDescription(int position) throws DocumentException {
        try {
            return document.document.getItem(position).getDescription();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public Value2 getProductId(int position) throws DocumentException {
        try {
            // The product id is the line's database id, and getLotRef returns the line's origin
            // lot id.
            return document.document.getItem(position).getItemDbId();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public Value2 getLotRef(int position) throws DocumentException {
        try {
            return document.document.getItem(position).getOriginLotId();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public INumber getLimit(int position) {
        // Returns null without reading the document, so callers must handle null rather than zero.
        return null;
    }

    @Override
    public INumber getMinimum(int i) {
        // Minimum and maximum have no source in this adapter. DocumentItemLine's setMinStock and
        // setMaxStock values are not read back here.
        return null;
    }

    @Override
    public INumber getMaximum(int i) {
        return null;
    }

    @Override
    public INumber getReserved(int position) {
        return null;
    }

    @Override
    public INumber getAvailable(int position) {
        return null;
    }

    @Override
    public INumber getOrdered(int position) {
        return null;
    }

    @Override
    public DocumentItem getItemAt(int position) {
        // Unlike getItem, this always returns null and builds no wrapper.
        return null;
    }

    @Override
    public DocumentData getDocumentData(int position, QuantityPolicy policy) {
        // Returns null whatever policy is passed.
        return null;
    }

    public INumber getBalanceValue(int position) throws DocumentException {
        try {
            // A new line wrapper is built through getItem and asked for its balance. A
            // DocumentException that getItem has already raised is caught here and wrapped a
            // second time.
            return getItem(position).getBalance();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public INumber getSourceValue(int position) throws DocumentException {
        try {
            // Reads the source value directly from the document's line, without building a
            // wrapper.
            return document.document.getItem(position).getSourceValue();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    public INumber getFee(int position) {
        // Fee, charge, credit and debit have no source here and all return null.
        return null;
    }

    public INumber getCharge(int position) {
        return null;
    }

    public INumber getCredit(int position) {
        return null;
    }

    public INumber getDebit(int position) {
        return null;
    }

    @Override
    public boolean isFixed(int position) {
        return false;
    }

    @Override
    public Value2[] getLots(int position) {
        // Returns null, not an empty array, so callers must test for null before iterating.
        return null;
    }

    @Override
    public String getNote(int position) {
        return null;
    }

    @Override
    public String getComment(int position) {
        return null;
    }

    @Override
    public int getActiveItemCount() {
        // A line whose selected flag cannot be read is printed and left uncounted, and counting
        // carries on with the next line.
        int n = 0;
        // The bound is read again on each pass, so the count follows the document's current size.
        for (int i = 0; i < document.document.getItemCount(); i++) {
            try {
                if (document.document.isItemSelected(i)) n++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return n;
    }

    @Override
    public int getRowIndex(int position) {
        // Not wrapped: any runtime failure from the document reaches the caller unchanged.
        return document.document.getSortedIndex(position);
    }

    @Override
    public DiscountMode getDiscountType(int position) throws DocumentException {
        try {
            return document.document.getItemDiscountMode(position);
        } catch (Exception ex) {
            // The new exception carries no message or cause, so callers cannot tell why the read
            // failed.
            throw new DocumentException();
        }
    }

    @Override
    public INumber getDiscountRate(int position) throws DocumentException {
        try {
            // The discount rate is taken from the line's discount amount.
            return document.document.getItem(position).getDiscountAmount();
        } catch (Exception ex) {
            throw new DocumentException();
        }
    }

    @Override
    public String getName(int position) throws DocumentException {
        try {
            // Same source as getLabel, but a failure here loses its cause.
            return document.document.getItemName(position);
        } catch (Exception ex) {
            throw new DocumentException();

        }
    }

    @Override
    public String getUnit(int position) throws DocumentException {
        try {
            // The unit is read from the document's item code.
            return document.document.getItemCode(position);
        } catch (Exception ex) {
            throw new DocumentException();
        }
    }

    @Override
    public String getCode(int position) throws DocumentException {
        try {
            // The code belongs to the product. A failed product read is thrown without its cause.
            return document.document.getItemProduct(position).getCode();
        } catch (Exception ex) {
            throw new DocumentException();
        }
    }

    @Override
    public String getSerial(int position) throws DocumentException {
        try {
            // The serial comes from the line's text field E.
            return document.document.getItemTextE(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getMargin(int position) throws DocumentException {
        try {
            return document.document.getItemMargin(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getBase(int position) throws DocumentException {
        try {
            return document.document.getItemBase(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getTotalNet(int position) throws DocumentException {
        try {
            // getTotalTax subtracts this net total from getTotalGross.
            return document.document.getItemLineNet(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getTotalGross(int position) throws DocumentException {
        try {
            return document.document.getItemLineGross(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getPurchasePriceNetto(int position) throws DocumentException {
        try {
            // getWeight, getStock and getPaidAmount all return this value.
            return document.document.getItemPaid(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getPurchasePriceBrutto(int position) throws DocumentException {
        try {
            // getVolume returns this value.
            return document.document.getItemPayable(position);
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public String getComment1(int position) throws DocumentException {
        try {
            return document.document.getItem(position).getComment1();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public String getComment2(int position) throws DocumentException {
        try {
            return document.document.getItem(position).getComment2();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public int getSourcePriceValueQuantity(int position) throws DocumentException {
        try {
            // Same calculation type that getUnitId returns.
            return document.document.getItem(position).getCalcType();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public boolean isSourceRetailVatFromValue(int position) throws DocumentException {
        try {
            return document.document.getItem(position).isVatFromValue();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public boolean isTaxIncluded(int position) throws DocumentException {
        try {
            return document.document.getItem(position).isPurchaseBrutto();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getOriginalNetPrice(int position) throws DocumentException {
        try {
            // The original net price is the line's old retail net price.
            return document.document.getItem(position).getOldRetailPriceNetto();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public String getOrderLink(int position) throws DocumentException {
        try {
            // The order link is the line's source reference.
            return document.document.getItem(position).getSourceReference();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    @Override
    public INumber getStock(int position) throws DocumentException {
        // Purchase net price of the line, as SaleItemAccessor.getStock reads it.
        return getPurchasePriceNetto(position);
    }

    @Override
    public INumber getPaidAmount(int position) throws DocumentException {
        // Purchase net price of the line; ReceiptDocumentBuilder copies it back with setPurchasePriceNetto.
        return getPurchasePriceNetto(position);
    }

    @Override
    public INumber getTotalTax(int position) throws DocumentException {
        // Tax of the line's total: its gross total less its net total.
        return getTotalGross(position).subtract(getTotalNet(position));
    }

    @Override
    public INumber getCostPrice(int position) throws DocumentException {
        // Cost price of the line: its purchase net price, read as getCost reads it.
        return getCost(position);
    }

    @Override
    public String getDocumentNumber(int position) throws DocumentException {
        try {
            // Number of the edited document (the caption printed after "nr"); the position is
            // ignored.
            return document.document.getCaption();
        } catch (Exception exv) {
            throw new DocumentException(exv.getMessage(), exv);
        }
    }

    /**
     * These values have no source in this editor either and return null.
     */
    @Override
    public String getNameText(int position) {
        return null;
    }

    @Override
    public INumber getNet(int position) {
        return null;
    }

    @Override
    public INumber getNetSum(int position) {
        return null;
    }

    @Override
    public INumber getGrossSum(int position) {
        return null;
    }

    @Override
    public INumber getTaxSum(int position) {
        return null;
    }

    @Override
    public INumber getDiscountNet(int position) {
        return null;
    }

    @Override
    public INumber getDiscountGross(int position) {
        return null;
    }

    @Override
    public INumber getMarginPercent(int position) {
        return null;
    }

    @Override
    public INumber getPackSize(int position) {
        return null;
    }

    @Override
    public INumber getSurchargeNet(int position) {
        // No zero is put in place of these nulls, so callers that add them up must skip them.
        return null;
    }

    @Override
    public INumber getSurchargeGross(int position) {
        return null;
    }

    @Override
    public INumber getSurchargeTax(int position) {
        return null;
    }
}
