package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Payment;
import unnamed.PaymentItem;
import unnamed.SaleItemGroup;
import unnamed.SaleTotals;

/**
 * Podsumowanie paragonu. Implementacja Payment.
 */
class PaymentTotals implements Payment {

  /**
   * Per-type totals start at zero and are filled once in the constructor, so the object is a
   * snapshot of the summary at construction time.
   */
  private SaleTotals summary = null;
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
  private PaymentItem[] couponEntries;
  private PaymentItem[] cardEntries;
  final FiscalReceiptManager outer;

  /**
   * Konstruktor
   */
  PaymentTotals(FiscalReceiptManager outer, SaleTotals summary) {
    this.outer = outer;
    // Set to null first and assigned only just before the loop; a null summary argument throws
    // NullPointerException at getItems.
    this.summary = null;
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
    this.couponEntries = new PaymentItem[0];
    this.cardEntries = new PaymentItem[0];

    // Przejrzyj sume i uzupelnij dane
    HashMap coupons = new HashMap();
    // Raw maps keyed by payment-form id as a string. Several payments with the same form id merge
    // into a single entry.
    HashMap cards = new HashMap();
    this.summary = summary;
    for (SaleItemGroup currentPayment : this.summary.getItems()) {
      switch (currentPayment.getPaymentForm().getType()) {
        case CASH:
          // Amounts and change are kept as separate sums per type. For example, cash payments of
          // 50 and 20 with change 5 and 0 give cashAmount 70 and cashChange 5.
          cashAmount = cashAmount.add(currentPayment.getAmount());
          cashChange = cashChange.add(currentPayment.getChange());
          break;
        case CARD: {
          cardAmount = cardAmount.add(currentPayment.getAmount());
          cardChange = cardChange.add(currentPayment.getChange());
          if (cards.containsKey(currentPayment.getPaymentForm().getId().toString())) {
            NamedAmount amount = (NamedAmount)cards.get(currentPayment.getPaymentForm().getId().toString());
            // An existing entry's net grows by the amount and its gross by the change.
            amount.net = amount.net.add(currentPayment.getAmount());
            amount.gross = amount.gross.add(currentPayment.getChange());
          } else {
            // The new entry gets the change in the third argument and the amount in the fourth,
            // swapped relative to the update branch above; keep both branches consistent when
            // changing either.
            NamedAmount amount = new NamedAmount(outer, currentPayment.getPaymentForm().getName(), currentPayment.getChange().asBigDecimal(), currentPayment.getAmount().asBigDecimal(), "");
            cards.put(currentPayment.getPaymentForm().getId().toString(), amount);
          }
          break;
        }
        case CHECK:
          checkAmount = checkAmount.add(currentPayment.getAmount());
          checkChange = checkChange.add(currentPayment.getChange());
          break;
        case COUPON: {
          couponAmount = couponAmount.add(currentPayment.getAmount());
          couponChange = couponChange.add(currentPayment.getChange());
          if (coupons.containsKey(currentPayment.getPaymentForm().getId().toString())) {
            NamedAmount amount = (NamedAmount)coupons.get(currentPayment.getPaymentForm().getId().toString());
            amount.net = amount.net.add(currentPayment.getAmount());
            amount.gross = amount.gross.add(currentPayment.getChange());
          } else {
            // Same argument order as the card branch: change is passed before amount.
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
        default:
          // Any payment type without its own case is added to the "other" totals.
          otherAmount = otherAmount.add(currentPayment.getAmount());
          otherChange = otherChange.add(currentPayment.getChange());
      }
    }
    // The array order follows HashMap iteration order, which is not the order in which payments
    // appear in the summary.
    couponEntries = new PaymentItem[coupons.size()];
    Iterator couponIterator = coupons.values().iterator();
    int couponIndex = 0;
    while (couponIterator.hasNext()) {
      // The cast requires NamedAmount to implement PaymentItem.
      couponEntries[couponIndex++] = (PaymentItem)couponIterator.next();
    }
    cardEntries = new PaymentItem[cards.size()];
    Iterator cardIterator = cards.values().iterator();
    int cardIndex = 0;
    while (cardIterator.hasNext()) {
      cardEntries[cardIndex++] = (PaymentItem)cardIterator.next();
    }
  }

  /**
   * Zwraca numer dokumentu
   */
  @Override
  public String getNumber() {
    // These delegating getters read the live summary, unlike the per-type totals, which were
    // computed once.
    return summary.getDocument().getNumber();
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
  public boolean isClosed() {
    return summary.getDocument().isClosed();
  }

  @Override
  public INumber getCashAmount() {
    return cashAmount;
  }

  @Override
  public INumber getCashChange() {
    return cashChange;
  }

  @Override
  public INumber getMoneyTransferAmount() {
    return moneyTransferAmount;
  }

  @Override
  public INumber getMoneyTransferChange() {
    return moneyTransferChange;
  }

  @Override
  public INumber getCardAmount() {
    return cardAmount;
  }

  @Override
  public INumber getCardChange() {
    return cardChange;
  }

  @Override
  public String getCardDescription() {
    return "";
  }

  @Override
  public INumber getCheckAmount() {
    return checkAmount;
  }

  @Override
  public INumber getCheckChange() {
    return checkChange;
  }

  @Override
  public String getCheckDescription() {
    return "";
  }

  @Override
  public INumber getCreditAmount() {
    return creditAmount;
  }

  @Override
  public INumber getCreditChange() {
    return creditChange;
  }

  @Override
  public String getCreditDescription() {
    return "";
  }

  @Override
  public INumber getCouponAmount() {
    return couponAmount;
  }

  @Override
  public INumber getCouponChange() {
    return couponChange;
  }

  @Override
  public INumber getOtherAmount() {
    return otherAmount;
  }

  @Override
  public INumber getOtherChange() {
    return otherChange;
  }

  @Override
  public INumber getDiscount() {
    return summary.getDiscount();
  }

  @Override
  public INumber getSurcharge() {
    return summary.getSurcharge();
  }

  @Override
  public INumber getGrossTotal() {
    return summary.getGrossTotal();
  }

  @Override
  public INumber getNetTotal() {
    return summary.getNetTotal();
  }

  @Override
  public PaymentItem[] getCouponEntries() {
    return couponEntries;
  }

  @Override
  public PaymentItem[] getCardEntries() {
    return cardEntries;
  }

  @Override
  public INumber getDepositAmount() {
    // Deposit, prepaid, loyalty and rounding are always zero; payments of those types are counted
    // in the "other" totals instead.
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDepositChange() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getPrepaidAmount() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getPrepaidChange() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getLoyaltyAmount() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getLoyaltyChange() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getRoundingAmount() {
    return TNumbersFactory.ZERO;
  }
}
