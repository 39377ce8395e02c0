/*
 * Read view over a receipt that extends ReceiptBase: sums, tax, discounts, unpaid and paid totals,
 * access to items and lines by index, plus dates, settings and printer info. Three accessors
 * override ReceiptBase members. The index-based getters may throw ReceiptException2, and
 * getComponents may throw ReceiptEditingException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptView extends ReceiptBase
{
  INumber getSum();
  INumber getOriginalValue();
  INumber getDiscountSum();
  VatRateAmounts[] getCards();
  @Override
  INumber getTotal();
  INumber getTax();
  INumber getAmountFor( int itemId, String label ) throws ReceiptException2;
  int getCount();
  ReceiptItem5 getItemAt( int i ) throws ReceiptException2;
  EditableItem getEditableItem( int i ) throws ReceiptException2;
  @Override
  SaleTotals[] getComponents() throws ReceiptEditingException;
  @Override
  String getName();
  INumber getUnpaid();
  Receipt5 getLineAt( int i ) throws ReceiptException2;
  int getLineCount();
  Customer2 getCreatedAt();
  Customer2 getModifiedAt();
  CalendarDate getOwner2();
  PaymentForm3 getSettings();
  PaymentFormValue[] getDiscounts();
  String getComment();
  INumber getPaidTotal();
  ReceiptDataSource getSummaryInfo();
  CalendarDate getAmountDue();
  CalendarDate getAmountPaid();
  ReceiptType getPrinterInfo();
}
