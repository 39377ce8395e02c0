/*
 * Builds payment totals for one receipt from a SaleTotals in a single pass in the constructor.
 * Each payment is sorted by its payment-form type, and its amount and change are added to that
 * type's running pair. Card and coupon payments are also grouped by payment-form id into per-form
 * entries, which are then copied into arrays. After construction, the type getters return these
 * precomputed sums. Currency, total, rate and change are read live from the stored summary on each
 * call.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Payment4;
import unnamed.CardEntry2;
import unnamed.SaleItemGroup;
import unnamed.SaleTotals;

/**
 * Podsumowanie paragonu. Implementacja Payment4.
 */
class PaymentTotals implements Payment4 {

  /**
   * Needed by the read-through getters, so it must be non-null; the constructor also walks its
   * payments.
   */
  private SaleTotals summary = null;
  /**
   * Each type keeps an Amount field, the sum of getAmount, and a Change field, the sum of
   * getChange. Because add returns the new value, every update is reassigned to the field.
   */
  private INumber cashAmount;
  private INumber cashChange;
  private INumber moneyTransferAmount;
  private INumber moneyTransferChange;
  private INumber cardAmount;
  private INumber cardChange;
  private INumber checkAmount;
  private INumber checkChange;
  private INumber creditAmount;
  private INumber creditChange;
  private INumber couponAmount;
  private INumber couponChange;
  private INumber otherAmount;
  private INumber otherChange;
  /**
   * Each array has one entry per distinct payment-form id, and is empty when the receipt has no
   * payment of that kind.
   */
  private CardEntry2[] couponEntries;
  private CardEntry2[] cardEntries;
  final FiscalReceiptManager outer;

  /**
   * Konstruktor
   */
  PaymentTotals(FiscalReceiptManager outer, SaleTotals summary) {
    this.outer = outer;
    this.summary = null;
    // All sums start at zero, so a type with no payments reports zero instead of null.
    cashAmount = TNumbersFactory.createNumber(0);
    cashChange = TNumbersFactory.createNumber(0);
    moneyTransferAmount = TNumbersFactory.createNumber(0);
    moneyTransferChange = TNumbersFactory.createNumber(0);
    cardAmount = TNumbersFactory.createNumber(0);
    cardChange = TNumbersFactory.createNumber(0);
    checkAmount = TNumbersFactory.createNumber(0);
    checkChange = TNumbersFactory.createNumber(0);
    creditAmount = TNumbersFactory.createNumber(0);
    creditChange = TNumbersFactory.createNumber(0);
    couponAmount = TNumbersFactory.createNumber(0);
    couponChange = TNumbersFactory.createNumber(0);
    otherAmount = TNumbersFactory.createNumber(0);
    otherChange = TNumbersFactory.createNumber(0);
    this.couponEntries = new CardEntry2[0];
    this.cardEntries = new CardEntry2[0];

    // Przejrzyj sume i uzupelnij dane
    HashMap coupons = new HashMap();
    HashMap cards = new HashMap();
    this.summary = summary;
    // A null summary or payment list fails here with a NullPointerException.
    for (SaleItemGroup currentPayment : this.summary.getPayments()) {
      switch (currentPayment.getPaymentForm().getType()) {
        case CASH:
          cashAmount = cashAmount.add(currentPayment.getAmount());
          cashChange = cashChange.add(currentPayment.getChange());
          break;
        // Example: two card payments of 10 and 15 with the same form id leave cardAmount at 25 and
        // one entry in cardEntries. The second payment adds 15 to that entry's net.
        case CARD: {
          cardAmount = cardAmount.add(currentPayment.getAmount());
          cardChange = cardChange.add(currentPayment.getChange());
          // The first payment of a form creates its NamedAmount from the form name and the
          // payment's change and amount as BigDecimal. Later payments of that form add the amount
          // to net and the change to gross.
          if (cards.containsKey(currentPayment.getPaymentForm().getId().toString())) {
            NamedAmount amount = (NamedAmount)cards.get(currentPayment.getPaymentForm().getId().toString());
            amount.net = amount.net.add(currentPayment.getAmount());
            amount.gross = amount.gross.add(currentPayment.getChange());
          } else {
            NamedAmount amount = new NamedAmount(outer, currentPayment.getPaymentForm().getName(), currentPayment.getChange().asBigDecimal(), currentPayment.getAmount().asBigDecimal(), "");
            cards.put(currentPayment.getPaymentForm().getId().toString(), amount);
          }
          break;
        }
        case CHECK:
          checkAmount = checkAmount.add(currentPayment.getAmount());
          checkChange = checkChange.add(currentPayment.getChange());
          break;
        // Coupons follow the same grouping as cards, but in a separate map, so a card and a coupon
        // with equal ids never merge.
        case COUPON: {
          couponAmount = couponAmount.add(currentPayment.getAmount());
          couponChange = couponChange.add(currentPayment.getChange());
          if (coupons.containsKey(currentPayment.getPaymentForm().getId().toString())) {
            NamedAmount amount = (NamedAmount)coupons.get(currentPayment.getPaymentForm().getId().toString());
            amount.net = amount.net.add(currentPayment.getAmount());
            amount.gross = amount.gross.add(currentPayment.getChange());
          } else {
            NamedAmount amount = new NamedAmount(outer, currentPayment.getPaymentForm().getName(), currentPayment.getChange().asBigDecimal(), currentPayment.getAmount().asBigDecimal(), "");
            coupons.put(currentPayment.getPaymentForm().getId().toString(), amount);
          }
          break;
        }
        case CREDIT:
          creditAmount = creditAmount.add(currentPayment.getAmount());
          creditChange = creditChange.add(currentPayment.getChange());
          break;
        case MONEY_TRANSFER:
          moneyTransferAmount = moneyTransferAmount.add(currentPayment.getAmount());
          moneyTransferChange = moneyTransferChange.add(currentPayment.getChange());
          break;
        // Any payment type not named above goes to the other pair, which getResidual and
        // getResidualInCurrency report.
        default:
          otherAmount = otherAmount.add(currentPayment.getAmount());
          otherChange = otherChange.add(currentPayment.getChange());
      }
    }
    // HashMap value order is unspecified, so the entry order need not match payment order.
    couponEntries = new CardEntry2[coupons.size()];
    Iterator couponIterator = coupons.values().iterator();
    int couponIndex = 0;
    while (couponIterator.hasNext()) {
      // The cast requires NamedAmount to implement CardEntry2.
      couponEntries[couponIndex++] = (CardEntry2)couponIterator.next();
    }
    cardEntries = new CardEntry2[cards.size()];
    Iterator cardIterator = cards.values().iterator();
    int cardIndex = 0;
    while (cardIterator.hasNext()) {
      cardEntries[cardIndex++] = (CardEntry2)cardIterator.next();
    }
  }

  /**
   * Zwraca numer dokumentu
   */
  @Override
  public String getCurrencyCode() {
    // Read from the summary on each call, so it reflects the summary's currency at that moment.
    return summary.getCurrency().getCode();
  }

  /**
   * Zwraca sumę rozliczenia
   */
  @Override
  public INumber getTotal() {
    return summary.getTotal();
  }

  /**
   * Sprawdza czy transakcja zakończona
   */
  @Override
  public boolean isDefaultCurrency() {
    // True when the summary's currency is the default one; it does not report completion.
    return summary.getCurrency().isDefault();
  }

  @Override
  public INumber getCash() {
    return cashAmount;
  }

  @Override
  public INumber getCashInCurrency() {
    return cashChange;
  }

  @Override
  public INumber getMoneyTransfer() {
    return moneyTransferAmount;
  }

  @Override
  public INumber getMoneyTransferInCurrency() {
    return moneyTransferChange;
  }

  @Override
  public INumber getCard() {
    return cardAmount;
  }

  @Override
  public INumber getCardInCurrency() {
    return cardChange;
  }

  /**
   * No card code is kept, so this is always an empty string, as are the check number and credit
   * card code below.
   */
  @Override
  public String getCardCode() {
    return "";
  }

  @Override
  public INumber getCheck() {
    return checkAmount;
  }

  @Override
  public INumber getCheckInCurrency() {
    return checkChange;
  }

  @Override
  public String getCheckNumber() {
    return "";
  }

  @Override
  public INumber getCredit() {
    return creditAmount;
  }

  @Override
  public INumber getCreditInCurrency() {
    return creditChange;
  }

  @Override
  public String getCreditCardCode() {
    return "";
  }

  @Override
  public INumber getCoupon() {
    return couponAmount;
  }

  @Override
  public INumber getCouponInCurrency() {
    return couponChange;
  }

  /**
   * Residual means the total of payments whose type has no dedicated pair.
   */
  @Override
  public INumber getResidual() {
    return otherAmount;
  }

  @Override
  public INumber getResidualInCurrency() {
    return otherChange;
  }

  @Override
  public INumber getCurrencyRate() {
    return summary.getRate();
  }

  @Override
  public INumber getTotalInCurrency() {
    return summary.getTotalInCurrency();
  }

  @Override
  public INumber getChange() {
    return summary.getChange();
  }

  @Override
  public INumber getChangeInCurrency() {
    return summary.getChangeInCurrency();
  }

  /**
   * Returns the internal array itself, not a copy, so changes made by a caller are seen by later
   * callers.
   */
  @Override
  public CardEntry2[] getCouponDescriptions() {
    return couponEntries;
  }

  @Override
  public CardEntry2[] getCardDescriptions() {
    return cardEntries;
  }

  @Override
  public INumber getDeclaredCash() {
    // The declared amounts are always zero: a receipt's payments carry no cash-count declaration.
    // Payments without their own type are counted in the residual totals.
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDeclaredMoneyTransfer() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDeclaredCard() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDeclaredCheck() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDeclaredCredit() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDeclaredCoupon() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDeclaredResidual() {
    return TNumbersFactory.ZERO;
  }
}
