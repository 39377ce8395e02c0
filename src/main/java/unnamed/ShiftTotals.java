/*
 * Holds one currency's cash totals for a shift: amounts and counts for sales, payments in and out,
 * shift open, close and part clearing, change, and card, voucher, invoice and bill payments. The
 * reading constructor loads them from a FieldAccessor and derives the cash total from them. The
 * currency-only constructor starts at zero and serves copy. merge adds another SaleItem5 of the
 * same currency into a copy, field by field. Other code reads the fields through SaleItem5 getters
 * whose names differ from the field names.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ShiftTotals implements SaleItem5 {

  /**
   * merge adds another item only when this currency's details and the details of another's tax
   * group compare as equal.
   */
  private PaymentForm3 currency;
  /**
   * The reading constructor replaces total with the sum it computes. correction stays ZERO unless
   * setCorrection is called; copy carries it, but merge does not add it.
   */
  private INumber
    total  = TNumbersFactory.ZERO,
    correction = TNumbersFactory.ZERO;
  private Integer
    counter = 0;
  /**
   * The reading constructor overwrites every amount here except paymentOnPartClearing, which keeps
   * ZERO when the accessor lacks that field.
   */
  private INumber
      sales                 = TNumbersFactory.ZERO,
      paymentIn             = TNumbersFactory.ZERO,
      paymentOnShiftOpen    = TNumbersFactory.ZERO,
      paymentOnShiftClose   = TNumbersFactory.ZERO,
      paymentOnPartClearing = TNumbersFactory.ZERO,
      paymentOut            = TNumbersFactory.ZERO,
      paymentOutToBank      = TNumbersFactory.ZERO,
      paymentOutOnRefund    = TNumbersFactory.ZERO;

  /**
   * Counts of payments in, out, out to bank and out on refund; all four are required fields of the
   * accessor.
   */
  private int
      paymentInCount,
      paymentOutCount,
      paymentOutToBankCount,
      paymentOutOnRefundCount;

  private String description = "";

  private INumber
    change = TNumbersFactory.ZERO;

  /**
   * Counts and amounts of cash back, bon card, gift card and VAT invoice payments keep these zero
   * defaults for any accessor field that is missing or null.
   */
  private int
    cashBackCount = 0, bonCardCount = 0,
    giftCardCount = 0, invoiceVatCount = 0;
  private INumber
    cashBack = TNumbersFactory.ZERO, bonCard = TNumbersFactory.ZERO,
    giftCard = TNumbersFactory.ZERO, invoiceVat = TNumbersFactory.ZERO;

  /**
   * The first bill amount is a required field; the other three, and all four bill counts, keep
   * their zero defaults when missing or null.
   */
  private INumber
    paymentInForBill         = TNumbersFactory.ZERO,
    paymentInForBillPaySafeCard  = TNumbersFactory.ZERO,
    paymentInForBillEnergetyczne = TNumbersFactory.ZERO,
    paymentInForBillNrb          = TNumbersFactory.ZERO;
  private int
    billCount         = 0,
    billPaySafeCardCount  = 0,
    billEnergetyczneCount = 0,
    billNrbCount          = 0;

  /**
   * Reads one totals record for currency t. The required counts are unboxed into int fields, so a
   * null there throws NullPointerException, which the DataException handler below does not catch.
   */
  ShiftTotals(FieldAccessor a, PaymentForm3 t) throws ServiceException6 {
    try {
      this.currency = t;
      // Read first but replaced by the computed sum at the end of this constructor.
      total   = TNumbersFactory.createNumber(a.getBigDecimal("Total"));
      counter = a.getInteger ("counter");
      sales   = TNumbersFactory.createNumber(a.getBigDecimal("Sales"));
      paymentIn             = TNumbersFactory.createNumber(a.getBigDecimal("PaymentIn"));
      paymentOnShiftOpen    = TNumbersFactory.createNumber(a.getBigDecimal("PaymentOnShiftOpen"));
      paymentOnShiftClose   = TNumbersFactory.createNumber(a.getBigDecimal("PaymentOnShiftClose"));
      paymentOut            = TNumbersFactory.createNumber(a.getBigDecimal("PaymentOut"));
      paymentOutToBank      = TNumbersFactory.createNumber(a.getBigDecimal("PaymentOutToBank"));
      paymentOutOnRefund    = TNumbersFactory.createNumber(a.getBigDecimal("PaymentOutOnRefund"));

      paymentInCount             = a.getInteger("PaymentInCount");
      paymentOutCount            = a.getInteger("PaymentOutCount");
      paymentOutToBankCount      = a.getInteger("PaymentOutToBankCount");
      paymentOutOnRefundCount    = a.getInteger("PaymentOutOnRefundCount");

      this.change = TNumbersFactory.createNumber(a.getBigDecimal("Change"));
      if (a.hasField("Description"))
        this.description = a.getString("Description");

      // Only a presence check here; the optional fields below are also skipped when their value is
      // null.
      this.paymentOnPartClearing = TNumbersFactory.ZERO;
      if (a.hasField("PaymentOnPartClearing"))
        this.paymentOnPartClearing = TNumbersFactory.createNumber(a.getBigDecimal("PaymentOnPartClearing"));

      this.paymentInForBill = TNumbersFactory.createNumber(a.getBigDecimal("PaymentInForBill"));

      // t1 is reused so that the presence check, null check and read of each optional field use
      // one name.
      String t1 = "PaymentInForBillEnergetyczne";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.paymentInForBillEnergetyczne  = TNumbersFactory.createNumber(a.getBigDecimal(t1));
      t1 = "PaymentInForBillPaySafeCard";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.paymentInForBillPaySafeCard   = TNumbersFactory.createNumber(a.getBigDecimal(t1));
      t1 = "PaymentInForBillNrb";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.paymentInForBillNrb           = TNumbersFactory.createNumber(a.getBigDecimal(t1));

      t1 = "PaymentTotalCashBack";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.cashBack        = TNumbersFactory.createNumber(a.getBigDecimal(t1));
      t1 = "PaymentTotalBonCard";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.bonCard         = TNumbersFactory.createNumber(a.getBigDecimal(t1));
      t1 = "PaymentTotalInvoiceVat";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.invoiceVat     = TNumbersFactory.createNumber(a.getBigDecimal(t1));
      t1 = "PaymentTotalGiftCard";
      if (a.hasField(t1) && (a.getBigDecimal(t1)!=null))
        this.giftCard     = TNumbersFactory.createNumber(a.getBigDecimal(t1));


      t1 = "PaymentCashBackCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.cashBackCount = a.getInteger(t1);
      t1 = "PaymentBonCardCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.bonCardCount  = a.getInteger(t1);
      t1 = "PaymentGiftCardCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.giftCardCount = a.getInteger(t1);
      t1 = "PaymentInvoiceVatCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.invoiceVatCount      = a.getInteger(t1);



      t1 = "PaymentBillCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.billCount         = a.getInteger(t1);
      t1 = "PaymentBillPaySafeCardCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.billPaySafeCardCount  = a.getInteger(t1);
      t1 = "PaymentBillEnergetyczneCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.billEnergetyczneCount = a.getInteger(t1);
      t1 = "PaymentBillNrbCount";
      if (a.hasField(t1) && (a.getInteger(t1)!=null))
        this.billNrbCount          = a.getInteger(t1);



      // Cash total: sales, shift open, payments in and the four bill amounts are added; change,
      // payments out, to bank and on refund, cash back, shift close and part clearing are
      // subtracted. Example: sales 100, open 50, in 20, bills 10, change 5, out 15, cash back 3,
      // rest 0 gives 100 + 50 + 20 + 10 - 5 - 15 - 3 = 157. Bon card, gift card and VAT invoice
      // amounts are not part of it.
      total = sales.add(paymentOnShiftOpen);
      total = total.add(paymentIn);
      total = total.add(paymentInForBill);
      total = total.add(paymentInForBillEnergetyczne);
      total = total.add(paymentInForBillPaySafeCard);
      total = total.add(paymentInForBillNrb);
      total = total.subtract(change);
      total = total.subtract(paymentOut);
      total = total.subtract(paymentOutToBank);
      total = total.subtract(paymentOutOnRefund);
      total = total.subtract(cashBack);

      total = total.subtract(paymentOnShiftClose);
      total = total.subtract(paymentOnPartClearing);

    } catch ( DataException dee ) {
      // The new ServiceException6 receives only the DataException's message.
      throw new ServiceException6(dee.getMessage());
    }  // try

  }

  /**
   * Starts every amount at ZERO, counts and counter at 0 and description empty; copy fills in the
   * rest.
   */
  ShiftTotals(PaymentForm3 t) {
    this.currency = t;
  }

  /**
   * The getters expose fields under other names: getDeposit is total, getGroupId counter,
   * getAmount change, getDiscount payments in, getNetWeight shift close, getTotal shift open,
   * getNet payments out, getGross out to bank, getTax out on refund, getRefund sales, getTare part
   * clearing. merge reads another item through these same names.
   */
  @Override public String getName()  { return description; }
  @Override public PaymentForm3 getTaxGroup(){ return currency; }
  @Override public INumber getDeposit() { return total; }
  @Override public Integer getGroupId() { return counter; }

  @Override public INumber getAmount()  { return change;  }
  @Override public INumber getDiscount(){ return paymentIn; }

  @Override public INumber getNetWeight() { return paymentOnShiftClose; }

  @Override public INumber getTotal() { return paymentOnShiftOpen; }
  @Override public INumber getNet()   { return paymentOut; }
  @Override public INumber getGross() { return paymentOutToBank; }
  @Override public INumber getTax()   { return paymentOutOnRefund; }
  @Override public INumber getRefund(){ return sales; }
  @Override public INumber getTare()  { return paymentOnPartClearing; }

  @Override
  public SaleItem5 copy() {
    // The copy gets the currency that currency.setHidden(true) returns. Amounts go through
    // TNumbersFactory.createNumber. Counts, counter and description are assigned as they are, and
    // total is carried over rather than recomputed.
    ShiftTotals result = new ShiftTotals(currency.setHidden(true));

    result.total   = TNumbersFactory.createNumber(total);
    result.counter = counter;

    result.sales                 = TNumbersFactory.createNumber(sales);
    result.paymentIn             = TNumbersFactory.createNumber(paymentIn);
    result.paymentOnShiftOpen    = TNumbersFactory.createNumber(paymentOnShiftOpen);
    result.paymentOnShiftClose   = TNumbersFactory.createNumber(paymentOnShiftClose);
    result.paymentOnPartClearing = TNumbersFactory.createNumber(paymentOnPartClearing);
    result.paymentOut            = TNumbersFactory.createNumber(paymentOut);
    result.paymentOutToBank      = TNumbersFactory.createNumber(paymentOutToBank);
    result.paymentOutOnRefund    = TNumbersFactory.createNumber(paymentOutOnRefund);
    result.change                = TNumbersFactory.createNumber(change);


    result.cashBack     = TNumbersFactory.createNumber(cashBack);
    result.bonCard      = TNumbersFactory.createNumber(bonCard);
    result.giftCard     = TNumbersFactory.createNumber(giftCard);
    result.correction   = TNumbersFactory.createNumber(correction);
    result.invoiceVat   = TNumbersFactory.createNumber(invoiceVat);

    result.cashBackCount    = cashBackCount;
    result.bonCardCount     = bonCardCount;
    result.giftCardCount    = giftCardCount;
    result.invoiceVatCount  = invoiceVatCount;

    result.paymentInForBill          = TNumbersFactory.createNumber(paymentInForBill);
    result.paymentInForBillPaySafeCard   = TNumbersFactory.createNumber(paymentInForBillPaySafeCard);
    result.paymentInForBillEnergetyczne  = TNumbersFactory.createNumber(paymentInForBillEnergetyczne);
    result.paymentInForBillNrb           = TNumbersFactory.createNumber(paymentInForBillNrb);

    result.billCount               = billCount;
    result.billPaySafeCardCount        = billPaySafeCardCount;
    result.billEnergetyczneCount   = billEnergetyczneCount;
    result.billNrbCount            = billNrbCount;

    result.paymentInCount          = paymentInCount;
    result.paymentOutCount         = paymentOutCount;
    result.paymentOutToBankCount   = paymentOutToBankCount;
    result.paymentOutOnRefundCount = paymentOutOnRefundCount;
    result.description             = description;

    return result;
  }

  /**
   * getCode is payments in, getKind payments out, getLevel out on refund, getPriority out to bank,
   * getFlags cash back, getSeries bon card, getStatus VAT invoice, getShift to getRevision the
   * four bill counts in field order, and getBatch gift card.
   */
  @Override public int getCode()  { return paymentInCount; }
  @Override public int getKind()  { return paymentOutCount; }
  @Override public int getLevel() { return paymentOutOnRefundCount; }
  @Override public int getPriority()  { return paymentOutToBankCount; }

  @Override public int getFlags()     { return cashBackCount; }
  @Override public int getSeries()     { return bonCardCount; }
  @Override public int getStatus()   { return invoiceVatCount;}

  @Override public int getShift()      { return billCount; }
  @Override public int getBranch()     { return billPaySafeCardCount; }
  @Override public int getTerminalId()  { return billEnergetyczneCount; }
  @Override public int getRevision()  { return billNrbCount;}

  @Override public int getBatch() { return giftCardCount; }

  /**
   * getMargin is cash back, getCost bon card, getFee to getDebit the four bill amounts in field
   * order, getVoucher gift card and getRounding VAT invoice.
   */
  @Override public INumber getMargin() { return cashBack;  }
  @Override public INumber getCost()    { return bonCard;   }
  @Override public INumber getFee()    { return paymentInForBill; }
  @Override public INumber getTip()    { return paymentInForBillPaySafeCard; }
  @Override public INumber getCredit()   { return paymentInForBillEnergetyczne; }
  @Override public INumber getDebit()     { return paymentInForBillNrb; }
  /**
   * Sum of the four bill amounts, e.g. 10 + 0 + 5 + 2.50 = 17.50; this is the bill part that the
   * reading constructor adds into total.
   */
  @Override public INumber getLoyalty()   { return TNumbersFactory.ZERO.add(paymentInForBill)
                                                        .add(paymentInForBillPaySafeCard)
                                                        .add(paymentInForBillEnergetyczne)
                                                        .add(paymentInForBillNrb);}

  @Override public INumber getVoucher(){ return giftCard; }

  @Override public INumber getBalance(){ return correction; }
  /**
   * The only writer of correction; total and the reading constructor ignore it.
   */
  public void setCorrection(INumber corr){ correction = corr; }
  @Override public INumber getRounding(){ return invoiceVat; }


/**
 * Starts from copy(), so the result carries this item's description and correction. If the
 * currencies' details compare unequal, that plain copy is returned and another is ignored.
 */
@Override
public SaleItem5 merge(SaleItem5 another){
ShiftTotals result = (ShiftTotals) copy();
try {
  // Each field adds another's value, read through the getter that exposes the same field here, so
  // two ShiftTotals merge field by field. total is added rather than recomputed, e.g. 157 + 43 =
  // 200.
  if ( result.currency.getDetails().compareTo(another.getTaxGroup().getDetails()) ==0){
    result.total   = total.add(    another.getDeposit());
    // Unboxes both Integer counters outside the DataException handler, so a null counter throws
    // NullPointerException out of merge.
    result.counter = counter + another.getGroupId();

    result.sales                 = sales.                add( another.getRefund());
    result.paymentIn             = paymentIn.            add( another.getDiscount());
    result.paymentOnShiftOpen    = paymentOnShiftOpen.   add( another.getTotal());
    result.paymentOnShiftClose   = paymentOnShiftClose.  add( another.getNetWeight());
    result.paymentOnPartClearing = paymentOnPartClearing.add( another.getTare());
    result.paymentOut            = paymentOut.           add( another.getNet());
    result.paymentOutToBank      = paymentOutToBank.     add( another.getGross());
    result.paymentOutOnRefund    = paymentOutOnRefund.   add( another.getTax());

    result.paymentInCount          = paymentInCount + another.getCode();
    result.paymentOutCount         = paymentOutCount + another.getKind();
    result.paymentOutToBankCount   = paymentOutToBankCount + another.getPriority();
    result.paymentOutOnRefundCount = paymentOutOnRefundCount + another.getLevel();


    result.change                = change.              add( another.getAmount());

    result.cashBack     = cashBack.   add(another.getMargin());
    result.bonCard      = bonCard.    add(another.getCost());
    result.giftCard     = giftCard.   add(another.getVoucher());
    result.invoiceVat   = invoiceVat. add(another.getRounding());

    result.cashBackCount    =  cashBackCount + another.getFlags();
    result.bonCardCount     =  bonCardCount + another.getSeries();
    result.giftCardCount    =  giftCardCount + another.getBatch();
    result.invoiceVatCount  =  invoiceVatCount + another.getStatus();

    result.paymentInForBill          = paymentInForBill.         add(another.getFee());
    result.paymentInForBillPaySafeCard   = paymentInForBillPaySafeCard.  add(another.getTip());
    result.paymentInForBillEnergetyczne  = paymentInForBillEnergetyczne. add(another.getCredit());
    result.paymentInForBillNrb           = paymentInForBillNrb.          add(another.getDebit());

    result.billCount            =  billCount +  another.getShift();
    result.billPaySafeCardCount     =  billPaySafeCardCount +  another.getBranch();
    result.billEnergetyczneCount=  billEnergetyczneCount + another.getTerminalId();
    result.billNrbCount         =  billNrbCount + another.getRevision();
  }

} catch (DataException dee){ dee.printStackTrace(); }  // try
  // Also reached after a DataException, which only prints its stack trace; result then holds
  // whatever was summed before it, which is the plain copy if the currency comparison threw.
  return result;
}

}
