package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * An editing-time view of a receipt. Indexed getters throw ReceiptException2 for a bad index.
 */
public interface ReceiptView extends ReceiptBase
{
  INumber getSum();
  INumber getOriginalValue();
  INumber getDiscountSum();
  VatRateAmounts[] getCards();
  @Override
  INumber getTotal();
  INumber getTax();
  /**
   * Throws ReceiptException2 when the item or the label cannot be resolved.
   */
  INumber getAmountFor( int itemId, String label ) throws ReceiptException2;
  int getCount();
  /**
   * Index range: from zero up to getCount.
   */
  ReceiptItem5 getItemAt( int i ) throws ReceiptException2;
  EditableItem getEditableItem( int i ) throws ReceiptException2;
  @Override
  SaleTotals[] getComponents() throws ReceiptEditingException;
  @Override
  String getName();
  INumber getUnpaid();
  /**
   * Index range: from zero up to getLineCount, which may differ from getCount.
   */
  Receipt5 getLineAt( int i ) throws ReceiptException2;
  int getLineCount();
  Customer2 getCreatedAt();
  Customer2 getModifiedAt() throws DataException;
  CalendarDate getOwner2();
  PaymentForm3 getSettings();
  PaymentFormValue[] getDiscounts();
  String getComment();
  INumber getPaidTotal();
  ReceiptDataSource getSummaryInfo();
  CalendarDate getAmountDue();
  CalendarDate getAmountPaid();
  ReceiptType getPrinterInfo();

  // The invoice print data (InvoiceData) reads the same values under invoice names.

  /** The issue date is what getAmountDue returns. */
  default CalendarDate getIssueDate() { return getAmountDue(); }
  /** The sale date is the date of the latest base receipt (getAmountPaid). */
  default CalendarDate getSaleDate() { return getAmountPaid(); }
  /** The payment due date is what getOwner2 returns. */
  default CalendarDate getPaymentDueDate() { return getOwner2(); }
  default INumber getPaidAmount() { return getPaidTotal(); }
  default PaymentFormValue[] getPaymentForms() { return getDiscounts(); }
  default VatRateAmounts[] getVatRateAmounts() { return getCards(); }
  /** Base receipts of the invoice: getReceiptCount of them, read with getReceipt. */
  default int getReceiptCount() { return getLineCount(); }
  default Receipt5 getReceipt( int i ) throws ReceiptException2 { return getLineAt( i ); }
  default ReceiptType getInvoiceKind() { return getPrinterInfo(); }
  /** The document number, which getName returns. */
  default String getNumber() { return getName(); }
  /** The document id, which getCode returns. */
  default Value2 getIdentifier() { return getCode(); }
  /** The operator who issued the invoice. */
  default Operator2 getIssuer() { return getOwner(); }
}
