/*
 * Drives the payment step of a receipt. It builds one PaymentForm2 per entry of the session's card
 * list, each offered the session's payment forms (only card, credit and cash for a debit note),
 * requires one of them to report itself as default, and computes what is still owed. commit
 * settles the voucher journal, recalculates the receipt and attaches a summary for each currency
 * that took money or gave change, while closeAll and discard reset the step instead. setReceipt
 * swaps the receipt and rebuilds the currencies.
 */
package unnamed;

import java.util.Arrays;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptPayments
  implements SaleController
{
  /**
   * Starts empty, so the guard in loadCurrencies passes on the first call from the constructor.
   */
  private PaymentForm2[] currencies = new PaymentForm2[0];
  private PaymentForm2 defaultCurrency = null;
  private ReceiptBase receipt;
  ReceiptEditor2 document = null;
  /**
   * These two flags choose which receipt totals getPaidSum adds.
   */
  private boolean includeCash = false;
  private boolean includeChange = false;
  private final DocumentService4 journal;

  ReceiptPayments(ReceiptBase receiptIn, boolean isCollect, boolean isTicket, ReceiptEditor2 documentIn)
    throws ReceiptEditingException, ShiftException
  {
    includeCash = isCollect;
    includeChange = isTicket;
    document = documentIn;
    receipt = receiptIn;
    // Built before loadCurrencies runs; it gets null settings when there is no document.
    journal = new PaymentProcessor(MainApplication.getCouponPaymentServices(), document == null ? null : document.getPaymentSettings());
    loadCurrencies();
  }

  void loadCurrencies()
    throws ReceiptEditingException, ShiftException
  {
    // Refuses to rebuild while any currency already holds a positive amount.
    for (int i = 0; i < currencies.length; i++) {
      if (currencies[i].getTotalAmount().isPositive()) {
        throw new ReceiptEditingException(ReceiptError.RECEIPT_EDITOR_MODE_CANNOT_BE_CHANGED);
      }
    }

    Currency4[] cardsIn = ReceiptRefundFactory.getSession().getCards().getLineItems();
    PaymentForm3[] discountsIn = ReceiptRefundFactory.getSession().getDiscounts().getLines();
    // Both arrays are sorted in place, so the currencies and the forms each one offers follow the
    // comparators' order.
    Arrays.sort(cardsIn, new CurrencyNameComparator(this));
    Arrays.sort(discountsIn, new PaymentTypeComparator(this));

    // A debit note only accepts card, credit and cash payments.
    if ((document != null) && 
      (document.getDocumentType() == DocumentType.NotaObciazeniowa))
    {
      // Two passes: the first nulls out unwanted forms and counts the rest, the second copies the
      // kept ones into an exact-size array in their sorted order; e.g. CASH, X, CARD with X any
      // other method becomes CASH, CARD.
      int i = 0;
      PaymentForm3[] filteredForms = new PaymentForm3[discountsIn.length];
      for (int j = 0; j < discountsIn.length; j++)
        if ((discountsIn[j].getMethod() != PaymentFormType.CARD) && (discountsIn[j].getMethod() != PaymentFormType.CREDIT) && (discountsIn[j].getMethod() != PaymentFormType.CASH))
        {
          filteredForms[j] = null;
        } else {
          filteredForms[j] = discountsIn[j];
          i++;
        }
      discountsIn = new PaymentForm3[i];
      int j = 0;
      for (int k = 0; k < filteredForms.length; k++) {
        if (filteredForms[k] == null)
          continue;
        discountsIn[(j++)] = filteredForms[k];
      }
    }

    // The array is replaced before the default check, so a failure below leaves the new currencies
    // in place with no default set.
    currencies = new PaymentForm2[cardsIn.length];
    defaultCurrency = null;
    for (int i = 0; i < cardsIn.length; i++) {
      currencies[i] = new PaymentForm2(this, cardsIn[i], discountsIn, this);
      if (currencies[i].isDefault())
        defaultCurrency = currencies[i];
    }
    if (defaultCurrency == null)
      throw new ReceiptEditingException(ReceiptError.NO_DEFAULT_CURRENCY_FOUND);
  }

  /**
   * Does nothing without a document; otherwise clears the document's discount state and resets
   * every entry of every currency.
   */
  void resetDocument()
  {
    if (document != null) {
      document.resetDiscountState();

      for (int i = 0; i < currencies.length; i++)
        for (int j = 0; j < currencies[i].entries.length; j++)
          currencies[i].entries[j].reset();
    }
  }

  /**
   * Resets each currency and closes the journal before ending the printer document.
   */
  @Override
  public void closeAll()
  {
    for (PaymentForm2 currency : currencies) {
      currency.reset();
    }
    journal.close();
    // the payment given up ends the printer's document that a refused print left open
    if (document != null)
      document.endPrinterDocument();
  }

  @Override
  public int getCurrencyCount()
  {
    return currencies.length;
  }

  @Override
  public SaleItemView getCurrency(int position) throws ReceiptEditingException {
    if (position >= currencies.length) {
      throw new ReceiptEditingException(ReceiptError.RECEIPT_VALUE_NUMBER_OUT_OF_RANGE, new Integer(position).toString());
    }

    return currencies[position];
  }

  @Override
  public SaleItemView getDefaultCurrency()
  {
    return defaultCurrency;
  }

  @Override
  public DocumentService4 getVoucherList()
  {
    return journal;
  }

  @Override
  public INumber getReceiptTotal()
  {
    return TNumbersFactory.createNumber(receipt.getTotal());
  }

  /**
   * Receipt total minus the sum of all currency totals; e.g. a total of 100 with currencies at 60
   * and 30 leaves 10, and overpayment gives a negative result.
   */
  @Override
  public INumber getRemaining()
  {
    INumber total = TNumbersFactory.createNumber(0);
    for (PaymentForm2 currency : currencies) {
      total = total.add(currency.getTotal());
    }
    return getReceiptTotal().subtract(total);
  }

  public INumber getPaidAmount()
  {
    return receipt.getNetTotal();
  }

  /**
   * Starts from zero and adds the net total when includeCash is set and the gross total when
   * includeChange is set; with neither flag it returns zero.
   */
  @Override
  public INumber getPaidSum()
  {
    INumber collected = TNumbersFactory.ZERO;
    if (includeCash)
      collected = collected.add(getPaidAmount());
    if (includeChange)
      collected = collected.add(getChangeAmount());
    return collected;
  }

  public INumber getChangeAmount()
  {
    return receipt.getGrossTotal();
  }

  /**
   * Unlike closeAll, also recalculates the receipt and clears the document's discount state.
   */
  @Override
  public void discard()
  {
    closeAll();
    receipt.recalculate();
    if (document != null)
      document.resetDiscountState();
  }

  /**
   * The journal is committed first, so a flagged failure stops before the receipt changes; any
   * throwable below, including that wrapped one, leaves through rethrow unchanged.
   */
  @Override
  public void commit() throws ReceiptEditingException
  {
    try
    {
      try {
        journal.commit();
      } catch (FlaggedException e) {
        throw new ReceiptEditingException(ReceiptError.RECEIPT_ACCEPT_ERROR, e);
      }

      receipt.recalculate();

      // Only currencies with a non-zero total or non-zero change get a summary component.
      for (PaymentForm2 currency : currencies)
        if ((!currency.getTotal().isZero()) || 
          (!currency.getChange().isZero()))
        {
          receipt.addComponent(createComponent(currency));
        }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  private SaleTotals createComponent(PaymentForm2 paymentForm)
  {
    return new PaymentSummaryAdapter(this, paymentForm);
  }

  /**
   * Resets the old currencies, then rebuilds them for the new receipt; a ReceiptEditingException
   * from the rebuild is dropped, so the caller sees no error even when no default currency is
   * found.
   */
  void setReceipt(Receipt5 receiptIn) throws ShiftException
  {
    for (PaymentForm2 currency : currencies) {
      currency.reset();
    }
    receipt = receiptIn;
    try {
      loadCurrencies();
    } catch (ReceiptEditingException e) {
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
