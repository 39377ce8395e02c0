/*
 * Summarises the payments of one receipt part. The constructor walks the part's items once and
 * adds each item's chosen amount and its balance into the pair of sums for its tax group's payment
 * form type. It also collects a CouponEntry for each coupon item and adds the seven form sums into
 * a grand total. After that the getters only read these fields, either as they are or through the
 * part key. SalesReport builds a new instance per part each time its getPayments is called.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardEntry2;
import unnamed.CouponService;
import unnamed.Payment4;
import unnamed.SalePart;
import unnamed.ServiceNotFoundException;

/**
 * Per-part payment breakdown. All sums are taken once, at construction, in the part's own
 * currency (the InCurrency getters); the base-currency getters convert them on each call.
 */
class ReceiptSummary implements Payment4 {

    /**
     * The part being summarised; every base-currency getter and both currency getters go through
     * its part key.
     */
    SalePart receipt;
    /**
     * Sum of each item's getAmount over all items, whatever their form type; it is not part of
     * grandTotal.
     */
    INumber total;
    /**
     * Each form type has a pair: the plain field sums the item amount chosen in the constructor,
     * and the Received field sums the items' balances.
     */
    INumber cash;
    INumber cashReceived;
    INumber check;
    INumber checkReceived;
    INumber credit;
    INumber creditReceived;
    INumber card;
    INumber cardReceived;
    INumber coupon;
    INumber couponReceived;
    INumber moneyTransfer;
    INumber moneyTransferReceived;
    INumber other;
    INumber otherReceived;
    /**
     * Sum of the seven plain form sums only; the Received sums and total take no part in it.
     */
    INumber grandTotal;
    /**
     * When true, each item's net weight is added to its deposit before the result is summed.
     */
    boolean serviceIncluded;
    /**
     * CouponEntry objects, one per coupon item, in item order; the list is raw, so
     * getCouponDescriptions casts the array it gets back.
     */
    List coupons;

    /**
     * The SalesReport that created this summary; it is passed on to each CouponEntry.
     */
    final SalesReport report;

    ReceiptSummary(SalesReport salesReport, SalePart receipt, boolean serviceIncluded) {
        this.report = salesReport;
        this.total = TNumbersFactory.ZERO;
        this.cash = TNumbersFactory.ZERO;
        this.cashReceived = TNumbersFactory.ZERO;
        this.check = TNumbersFactory.ZERO;
        this.checkReceived = TNumbersFactory.ZERO;
        this.credit = TNumbersFactory.ZERO;
        this.creditReceived = TNumbersFactory.ZERO;
        this.card = TNumbersFactory.ZERO;
        this.cardReceived = TNumbersFactory.ZERO;
        this.coupon = TNumbersFactory.ZERO;
        this.couponReceived = TNumbersFactory.ZERO;
        this.moneyTransfer = TNumbersFactory.ZERO;
        this.moneyTransferReceived = TNumbersFactory.ZERO;
        this.other = TNumbersFactory.ZERO;
        this.otherReceived = TNumbersFactory.ZERO;
        this.grandTotal = TNumbersFactory.ZERO;

        this.serviceIncluded = false;
        this.coupons = new ArrayList();

        this.receipt = receipt;
        this.serviceIncluded = serviceIncluded;

        // getIndex() is the number of items in the part; an empty part leaves every sum at zero.
        int count = receipt.getIndex();
        for (int i = 0; i < count; i++) {
            // Example: a deposit of 10 with net weight 2 gives an amount of 12 when
            // serviceIncluded is true, and 10 when it is false.
            INumber amount = receipt.getItem(i).getDeposit();

            if (this.serviceIncluded) {
                amount = amount.add(receipt.getItem(i).getNetWeight());
            }

            // Only the form type chooses the pair of sums; a form type with no case falls to
            // default and adds to neither, though its amount still reaches total below.
            switch ((receipt.getItem(i).getTaxGroup()).getFormType()) {
                case CASH:
                    this.cash = this.cash.add(amount);
                    this.cashReceived = this.cashReceived.add(receipt.getItem(i).getBalance());
                    break;
                case CARD:
                    this.card = this.card.add(amount);
                    this.cardReceived = this.cardReceived.add(receipt.getItem(i).getBalance());
                    break;
                case CREDIT:
                    this.credit = this.credit.add(amount);
                    this.creditReceived = this.creditReceived.add(receipt.getItem(i).getBalance());
                    break;
                case MONEY_TRANSFER:
                    this.moneyTransfer = this.moneyTransfer.add(amount);
                    this.moneyTransferReceived = this.moneyTransferReceived.add(receipt.getItem(i).getBalance());
                    break;
                case OTHER:
                    this.other = this.other.add(amount);
                    this.otherReceived = this.otherReceived.add(receipt.getItem(i).getBalance());
                    break;
                case CHECK:
                    this.check = this.check.add(amount);
                    this.checkReceived = this.checkReceived.add(receipt.getItem(i).getBalance());
                    break;
                case COUPON:
                    this.coupon = this.coupon.add(amount);
                    this.couponReceived = this.couponReceived.add(receipt.getItem(i).getBalance());

                    // The name comes from the coupon service registered under the tax group's
                    // external id; only ServiceNotFoundException is caught, and then the tax
                    // group's own name is used.
                    String couponName;
                    try {
                        CouponService couponAutomat = (CouponService) MainApplication.getCouponPaymentServices().getService(receipt.getItem(i).getTaxGroup().getExternalId());
                        couponName = couponAutomat.getName();
                    } catch (ServiceNotFoundException e) {
                        couponName = receipt.getItem(i).getTaxGroup().getName();
                    }
                    // The entry gets the same amount just added to coupon, so the entries' amounts
                    // add up to the coupon sum; the case then falls into default, which only
                    // breaks.
                    this.coupons.add(new CouponEntry(this, salesReport, couponName, amount));
                default:
                    break;
            }
            // Outside the switch, so every item adds its amount here whatever its form type.
            this.total = this.total.add(receipt.getItem(i).getAmount());
        }

        // Example: one CASH item with deposit 10 and amount 3 gives grandTotal 10 but total 3, so
        // getTotalInCurrency and getChangeInCurrency can differ.
        this.grandTotal = this.grandTotal.add(this.cash);
        this.grandTotal = this.grandTotal.add(this.credit);
        this.grandTotal = this.grandTotal.add(this.card);
        this.grandTotal = this.grandTotal.add(this.check);
        this.grandTotal = this.grandTotal.add(this.coupon);
        this.grandTotal = this.grandTotal.add(this.moneyTransfer);
        this.grandTotal = this.grandTotal.add(this.other);
    }

    @Override
    public INumber getCard() {
        return this.receipt.getPartKey().toBaseAmount(this.card);
    }

    @Override
    public String getCardCode() {
        // Card code, check number and credit card code are not tracked here, so these getters
        // always return empty strings.
        return "";
    }

    @Override
    public CardEntry2[] getCardDescriptions() {
        // Card entries are never collected, so this is always an empty array; only coupons get
        // entries.
        return new CardEntry2[0];
    }

    @Override
    public INumber getCardInCurrency() {
        return this.card;
    }

    @Override
    public INumber getDeclaredCard() {
        // The Received sums are returned as they were summed from the items' balances, with no
        // conversion to the base currency.
        return this.cardReceived;
    }

    @Override
    public INumber getCash() {
        return this.receipt.getPartKey().toBaseAmount(this.cash);
    }

    @Override
    public INumber getCashInCurrency() {
        return this.cash;
    }

    @Override
    public INumber getDeclaredCash() {
        return this.cashReceived;
    }

    @Override
    public INumber getTotal() {
        // The grand total is multiplied by the exchange rate without rounding, unlike the
        // toBaseAmount() used by the base-currency getters.
        return this.receipt.getPartKey().getExchangeRate().multiply(this.grandTotal);
    }

    @Override
    public INumber getTotalInCurrency() {
        return this.grandTotal;
    }

    @Override
    public INumber getCheck() {
        return this.receipt.getPartKey().toBaseAmount(this.check);
    }

    @Override
    public INumber getCheckInCurrency() {
        return this.check;
    }

    @Override
    public INumber getDeclaredCheck() {
        return this.checkReceived;
    }

    @Override
    public String getCheckNumber() {
        return "";
    }

    @Override
    public INumber getCoupon() {
        return this.receipt.getPartKey().toBaseAmount(this.coupon);
    }

    @Override
    public CardEntry2[] getCouponDescriptions() {
        // A new array is filled from the list on each call, in item order; callers get their own
        // array but share the CouponEntry objects.
        CardEntry2[] array = new CardEntry2[this.coupons.size()];
        array = (CardEntry2[]) this.coupons.toArray(array);
        return array;
    }

    @Override
    public INumber getCouponInCurrency() {
        return this.coupon;
    }

    @Override
    public INumber getDeclaredCoupon() {
        return this.couponReceived;
    }

    @Override
    public INumber getCredit() {
        return this.receipt.getPartKey().toBaseAmount(this.credit);
    }

    @Override
    public String getCreditCardCode() {
        return "";
    }

    @Override
    public INumber getCreditInCurrency() {
        return this.credit;
    }

    @Override
    public INumber getDeclaredCredit() {
        return this.creditReceived;
    }

    @Override
    public String getCurrencyCode() {
        // The part key's name serves as the currency code.
        return this.receipt.getPartKey().getName();
    }

    @Override
    public INumber getCurrencyRate() {
        // The same rate getTotal multiplies the grand total by.
        return this.receipt.getPartKey().getExchangeRate();
    }

    @Override
    public INumber getMoneyTransfer() {
        return this.receipt.getPartKey().toBaseAmount(this.moneyTransfer);
    }

    @Override
    public INumber getMoneyTransferInCurrency() {
        return this.moneyTransfer;
    }

    @Override
    public INumber getDeclaredMoneyTransfer() {
        return this.moneyTransferReceived;
    }

    @Override
    public INumber getResidual() {
        // The OTHER form sum, converted through the part key.
        return this.receipt.getPartKey().toBaseAmount(this.other);
    }

    @Override
    public INumber getResidualInCurrency() {
        return this.other;
    }

    @Override
    public INumber getDeclaredResidual() {
        return this.otherReceived;
    }

    /** The change given: the items' amounts ("total"); the drawer's total is the grand total. */
    @Override
    public INumber getChange() {
        return this.receipt.getPartKey().toBaseAmount(this.total);
    }

    @Override
    public INumber getChangeInCurrency() {
        return this.total;
    }

    @Override
    public boolean isDefaultCurrency() {
        // SalesReport uses the same isDefault() test to choose between raw and converted sums.
        return this.receipt.getPartKey().isDefault();
    }
}
