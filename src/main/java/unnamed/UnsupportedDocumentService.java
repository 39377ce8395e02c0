/*
 * Implements ReceiptOperations with no receipt support. Status queries answer false, except
 * isWeighed, which answers true. Most operations throw DataExchangeException.unsupported with a
 * fixed tag. removeItem and getItemPrice return normally, and the lifecycle and setter methods do
 * nothing, except setWeight, which throws. findLineItem and findItemById also throw.
 */
package unnamed;

import java.io.IOException;


public class UnsupportedDocumentService implements ReceiptOperations
{
  /**
   * No customer can be attached: setCustomer below discards its input.
   */
  public boolean hasCustomer()
  {
    return false;
  }

  /**
   * Reports not open even after open(), which does nothing.
   */
  public boolean isOpen()
  {
    return false;
  }

  /**
   * suspend throws and resume does nothing, so this stays false.
   */
  public boolean isSuspended()
  {
    return false;
  }

  public boolean isRefundable()
  {
    return false;
  }

  public boolean isCardLinked()
  {
    return false;
  }

  public boolean isEmpty()
  {
    return false;
  }

  public boolean isPaid()
  {
    return false;
  }

  public boolean isRounded()
  {
    return false;
  }

  /**
   * The only status query that answers true.
   */
  public boolean isWeighed()
  {
    return true;
  }

  public boolean hasPromotion()
  {
    return false;
  }

  public boolean isReturn()
  {
    return false;
  }

  public boolean isLocked()
  {
    return false;
  }

  public boolean isVoided()
  {
    return false;
  }

  /**
   * Raised under the tag invoiceVATSend, not under this method's name.
   */
  public FieldAccessor getUnitPrice( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "invoiceVATSend" );
  }

  /**
   * Shares the tag monitoringTypeDefSend with getNetAmount, so the two cannot be told apart by
   * their tag.
   */
  public FieldAccessor getVatAmount( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "monitoringTypeDefSend" );
  }

  public FieldAccessor getNetAmount( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "monitoringTypeDefSend" );
  }

  public FieldAccessor getGrossAmount( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "monitoringValChangeSend" );
  }

  public FieldAccessor getLineTotal( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "sendExternalIssue" );
  }

  public FieldAccessor getTax( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "operatorSend" );
  }

  public FieldAccessor getAdjustment( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "sendZamowienieOdOdbiorcy" );
  }

  /**
   * Adding a line always throws; callers must catch DataExchangeException.
   */
  public FieldAccessor addItem( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    throw DataExchangeException.unsupported( "receiptRefundSend" );
  }

  /**
   * Also declares DetailedException and ShiftException, but only DataExchangeException is ever
   * thrown.
   */
  public FieldAccessor addPayment( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, DetailedException, ShiftException, ImportException
  {
    throw DataExchangeException.unsupported( "receiptSend" );
  }

  public FieldAccessor suspend( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "productSend" );
  }

  /**
   * Returns a new empty FieldStruct instead of throwing, so the removal looks successful to the
   * caller.
   */
  public FieldAccessor removeItem( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    return new FieldStruct();
  }

  public FieldAccessor getPaymentTotal( FieldAccessor fieldStruct ) throws DataExchangeException, DataException
  {
    throw DataExchangeException.unsupported( "formulaCorrectionSend" );
  }

  /**
   * applyDiscount throws, while setDiscount below is a no-op, so only the setter path accepts a
   * discount.
   */
  public FieldAccessor applyDiscount( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    throw DataExchangeException.unsupported( "invoiceSend" );
  }

  /**
   * getTotal, getDiscountTotal, getChange, getSubtotal and getTaxTotal take no argument and all
   * throw.
   */
  public FieldAccessor getTotal() throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "shiftClearingDocListGetData" );
  }

  /**
   * The isDecimal flag is ignored; the call throws either way.
   */
  public FieldAccessor setQuantity( FieldAccessor fieldStruct, boolean isDecimal ) throws DataExchangeException, DataException
  {
    throw DataExchangeException.unsupported( "formulaSend" );
  }

  public FieldAccessor getDiscountTotal() throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "rcpDataGetData" );
  }

  public FieldAccessor calculateLoyalty( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    throw DataExchangeException.unsupported( "rcpEventSend" );
  }

  /**
   * Throws the same way as addPayment, despite the wider throws clause.
   */
  public FieldAccessor applyMarkup( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, DetailedException, ShiftException, ImportException
  {
    throw DataExchangeException.unsupported( "externalReleaseSend" );
  }

  public FieldAccessor getCouponValue( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "initDbUnitName" );
  }

  /**
   * Rounding requests throw under the tag customerSend.
   */
  public FieldAccessor getRounding( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "customerSend" );
  }

  /**
   * Returns its argument unchanged, so a null argument gives a null result.
   */
  public FieldAccessor getItemPrice( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    return fieldStruct;
  }

  /**
   * getDeposit through getSurcharge each throw with a tag beginning initDb.
   */
  public FieldAccessor getDeposit( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbProductGroup" );
  }

  public FieldAccessor getWithdrawal( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbProductGroupTree" );
  }

  public FieldAccessor getExchange( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbCurrency" );
  }

  public FieldAccessor getTip( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbPaymentForm" );
  }

  /**
   * Shares the tag initDbBarcodeFormat with getSurcharge.
   */
  public FieldAccessor getFee( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbBarcodeFormat" );
  }

  public FieldAccessor getSurcharge( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbBarcodeFormat" );
  }

  public FieldAccessor getChange() throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "customerListGetData" );
  }

  public FieldAccessor getSubtotal() throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "fiscalReportDailyDocListGetData" );
  }

  public FieldAccessor getTaxTotal() throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "receiptDetailedListGetData" );
  }

  /**
   * Coupons are refused: applyCoupon throws, and so does getCouponValue above.
   */
  public FieldAccessor applyCoupon( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    throw DataExchangeException.unsupported( "domesticReleaseSend" );
  }

  /**
   * Loyalty points throw here, as calculateLoyalty does.
   */
  public FieldAccessor getLoyaltyPoints( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbVatRate" );
  }

  /**
   * open, close, reset and the setters below are no-ops, except setWeight, so calling them in any
   * order has no effect.
   */
  public void open() throws DataExchangeException, DataException, IOException
  {
    // nop
  }

  public void close() throws DataExchangeException, DataException, IOException, ImportException
  {
    // nop
  }

  public void reset()
  {
    // nop
  }

  /**
   * The input is discarded and hasCustomer stays false.
   */
  public void setCustomer( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    // nop
  }

  /**
   * The payment amount is accepted and ignored, while addPayment throws.
   */
  public void setPaymentAmount( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    // nop
  }

  public void setDiscount( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    // nop
  }

  /**
   * Unlike the neighbouring setters, this one throws rather than ignoring the list.
   */
  public void setWeight( ValueList3 itemList ) throws DataExchangeException
  {
    throw DataExchangeException.unsupported( "initDbDiscountLevel" );
  }

  /**
   * Cancelling a line is accepted silently.
   */
  public void cancelLine( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    // nop
  }

  public void resume( FieldAccessor fieldStruct ) throws DataExchangeException
  {
    // nop
  }

  /**
   * Both lookups throw, so callers never get a NamedValue2 from this class.
   */
  public NamedValue2 findLineItem( FieldAccessor fieldStruct ) throws DataExchangeException, DataException, ImportException
  {
    throw DataExchangeException.unsupported( "shiftClearingDocSend" );
  }

  public NamedValue2 findItemById( FieldAccessor fieldStruct ) throws DataExchangeException, ImportException
  {
    throw DataExchangeException.unsupported( "partClearingDocSend" );
  }
}
