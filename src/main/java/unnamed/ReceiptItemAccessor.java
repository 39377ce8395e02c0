package unnamed;

import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Row access by index for a document's lines; most getters throw DataException for a bad row or
 * missing data.
 */
public interface ReceiptItemAccessor {
   int getCount();

   /**
    * Number of rows for which isLocked is true. Separate from getCount; use getRowIndex to map an
    * index between the two numberings.
    */
   int getActiveItemCount();

   int getRowIndex(int index);

   /**
    * Lot selection mode of the document's lines (the editor's getLotSelectMode), as the
    * LotSelectMode ordinal (2 = lots picked from a table); an accessor that holds no lot mode
    * answers 0 (LotSelectMode.NO).
    */
   default int getMode() {
      return LotSelectMode.NO.ordinal();
   }

   boolean isLocked(int index) throws DataException;

   int getLineNumber(int index) throws DataException;

   ItemInfo getProduct(int index) throws DataException;

   Integer getUnitId(int index) throws DataException;

   VatRate5 getVatRate(int index) throws DataException;

   CalendarDate getExpireDate(int index) throws DataException;

   ItemChangeState getItemState(int index) throws DataException;

   String getName(int index) throws DataException;

   INumber getNet(int index) throws DataException;

   Integer getVatRateId(int index) throws DataException;

   INumber getGross(int index) throws DataException;

   INumber getDiscount(int index) throws DataException;

   INumber getPrice(int index) throws DataException;

   INumber getValue(int index) throws DataException;

   INumber getTotal(int index) throws DataException;

   INumber getDepositValue(int index) throws DataException;

   INumber getTaxValue(int index) throws DataException;

   INumber getCost(int index) throws DataException;

   INumber getWeight(int index) throws DataException;

   INumber getAmount(int index) throws DataException;

   INumber getFactor(int index) throws DataException;

   INumber getNetValue(int index) throws DataException;

   INumber getVatBase(int index) throws DataException;

   INumber getVatAmount(int index) throws DataException;

   INumber getVolume(int index) throws DataException;

   INumber getMargin(int index) throws DataException;

   INumber getQuantity(int index) throws DataException;

   INumber getStock(int index) throws DataException;

   INumber getPackSize(int index) throws DataException;

   INumber getMinimum(int index) throws DataException;

   INumber getMaximum(int index) throws DataException;

   INumber getOrdered(int index) throws DataException;

   INumber getAvailable(int index) throws DataException;

   INumber getReserved(int index) throws DataException;

   INumber getCostPrice(int index) throws DataException;

   INumber getBase(int index) throws DataException;

   INumber getUnitQuantity(int index) throws DataException;

   INumber getPaidAmount(int index) throws DataException;

   boolean isActive(int index) throws DataException;

   boolean isReturned(int index) throws DataException;

   boolean isFixed(int index) throws DataException;

   /**
    * Whether the line takes the receiver's discount when the document's receiver changes
    * (ExternalDocumentEditor). No accessor holds a per-line discount permission, so none allows it.
    */
   default boolean isDiscountAllowed(int index) {
      return false;
   }

   int getSortOrder(int index) throws DataException;

   int getBatchId(int index) throws DataException;

   void setLocked(int index, boolean locked) throws DataException;

   void applyItemChange(int index, boolean link) throws DataException;

   /**
    * Takes the line out of the document; the totals are recalculated when isLive is set.
    */
   void removeItem(int index, boolean isLive) throws DocumentException;

   DocumentItem getItem(int index) throws DataException;

   /**
    * getCurrentItem and getItemAt do not throw, unlike getItem, so callers must handle a null or
    * invalid result themselves.
    */
   DocumentItem getCurrentItem();

   DocumentItem getItemAt(int index);

   /**
    * The quantity policy decides which quantity is taken into the returned data.
    */
   DocumentData getDocumentData(int index, QuantityPolicy policy) throws DataException;

   String getDocumentNumber(int index) throws DataException;

   INumber getNetSum(int index) throws DataException;

   INumber getGrossSum(int index) throws DataException;

   INumber getTaxSum(int index) throws DataException;

   int getPriceListCode(int index) throws DataException;

   boolean isItemValid(int index) throws DataException;

   String getCode(int index) throws DataException;

   String getNameText(int index) throws DataException;

   String getUnit(int index) throws DataException;

   Value2 getProductId(int index) throws DataException;

   Value2 getLotRef(int index) throws DataException;

   INumber getTotalNet(int index) throws DataException;

   INumber getTotalGross(int index) throws DataException;

   INumber getTotalTax(int index) throws DataException;

   INumber getDiscountNet(int index) throws DataException;

   INumber getDiscountGross(int index) throws DataException;

   INumber getMarginPercent(int index) throws DataException;

   INumber getPurchasePriceNetto(int index) throws DataException;

   INumber getPurchasePriceBrutto(int index) throws DataException;

   INumber getSurchargeNet(int index) throws DataException;

   INumber getSurchargeGross(int index) throws DataException;

   INumber getSurchargeTax(int index) throws DataException;

   /**
    * ReceiptDocumentBuilder copies these ids into new lines and falls back to getLotRef when this
    * is null or empty.
    */
   Value2[] getLots(int index) throws DataException;

   String getLabel(int index) throws DataException;

   String getNote(int index) throws DataException;

   String getComment(int index) throws DataException;

   DiscountMode getDiscountType(int index) throws DataException;

   INumber getDiscountRate(int index) throws DataException;

   String getDescription(int index) throws DataException;

   String getSerial(int index) throws DataException;

   /**
    * Retail unit prices of the line, gross and net.
    */
   INumber getRetailPriceBrutto(int index) throws DataException;

   INumber getRetailPriceNetto(int index) throws DataException;

   String getComment1(int index) throws DataException;

   String getComment2(int index) throws DataException;

   /**
    * The line's pricing mode: 0 price based, 1 corrected totals, 3 bulk-pack based.
    */
   int getSourcePriceValueQuantity(int index) throws DataException;

   /**
    * The price the line's prices refer to, as the PriceType ordinal (0 purchase standard, 1
    * purchase warehouse, 2 retail). An accessor whose document stores no price type answers
    * retail, as the internal delivery editors do without saved flags.
    */
   default int getItemType(int index) throws DataException {
      return pl.com.galnolix.pos72db.PriceType.RetailPrice.ordinal();
   }

   /**
    * True when the line's VAT is computed once on the rounded line value.
    */
   boolean isSourceRetailVatFromValue(int index) throws DataException;

   /**
    * True when the line's prices include VAT (the flag DocumentItem.setTaxIncluded sets).
    */
   boolean isTaxIncluded(int index) throws DocumentException;

   /**
    * Retail net unit price the line had before this document changed it.
    */
   INumber getOriginalNetPrice(int index) throws DataException;

   /**
    * The customer-order reference of a line taken from an order (its source reference), or null.
    */
   String getOrderLink(int index) throws DataException;
}
