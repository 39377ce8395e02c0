/*
 * Presents a sale document as a shift report. The constructor copies the operator into a Cashier
 * and turns three of the document's typed-amount arrays into report entries; every other getter
 * reads the document when it is called. Most getters forward a single document field unchanged.
 * The totals instead walk every part and every item in it and pick items by their tax group's
 * payment form type. They either add raw values for parts in the default currency or multiply each
 * value by the part's exchange rate and round it on its own. getPayments hands each part to a new
 * ReceiptSummary on every call.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.BillTypeTotal;
import unnamed.Cashier;
import unnamed.CalendarDate;
import unnamed.ExtTypeCountAmount;
import unnamed.Operator2;
import unnamed.PaymentEntry3;
import unnamed.Payment4;
import unnamed.PaymentFormType;
import unnamed.PrinterFactory3;
import unnamed.SaleDocument2;
import unnamed.SaleItem5;
import unnamed.SalePart;
import unnamed.ShiftReport;
import unnamed.TypeCountAmount;
import unnamed.TypedAmount;
import unnamed.TypedAmountEntry;
import unnamed.Value2;
import unnamed.WzEntry;

public class SalesReport implements ShiftReport {

    /**
     * Set to the session manager's fiscal custom report zero-items setting when a session manager
     * exists, and stays true otherwise; isFullReport returns it.
     */
    boolean enabled = true;

    /**
     * The source document; apart from the arrays and values copied in the constructor, nothing is
     * stored, so each getter reads it again when called.
     */
    SaleDocument2 receipt;
    Cashier header;
    /**
     * items, voidedItems and taxRates are filled once in the constructor, and their getters return
     * these same arrays.
     */
    PaymentEntry3[] items;
    PaymentEntry3[] voidedItems;
    BillTypeTotal[] taxRates;

    boolean printed = false;

    /**
     * Replaced by the document's comment in the constructor; getDescription returns it.
     */
    private String receiptNumber = "";
    /**
     * Null until setLines is called; getLines returns whatever list was last set.
     */
    private List lines;
    private Value2 details = null;


    public SalesReport(SaleDocument2 receipt) {
        // Without a session manager the default of true is kept.
        if (MainApplication.getSessionManager() != null) {
            enabled = MainApplication.getSessionManager().isFiscalCustomReportPrintZeroItems();
        }

        this.receipt = receipt;
        // The operator's identifier, names, login and description go into the Cashier; getLogin()
        // must not return null, because toString() is called on it.
        Operator2 operator = receipt.getHeaderInfo();
        this.header = PrinterFactory3.createPaymentEntry(
                operator.getIdentifier(),
                operator.getFirstName(),
                operator.getLastName(),
                operator.getLogin().toString(),
                operator.getDescription());

        // Each entry becomes an ExtTypeCountAmount with the same type, count and value at the same
        // index, so the array keeps the document's order and length.
        this.items = new PaymentEntry3[receipt.getEntries().length];
        for (int i = 0; i < receipt.getEntries().length; i++) {
            TypedAmountEntry entry = receipt.getEntries()[i];
            this.items[i] = new ExtTypeCountAmount(
                    entry.getType(),
                    entry.getCount(),
                    entry.getValue());
        }
        // Tax entries are copied the same way, and getCashOutByExtType returns the result.
        this.voidedItems = new PaymentEntry3[receipt.getTaxEntries().length];
        for (int i = 0; i < receipt.getTaxEntries().length; i++) {
            TypedAmountEntry entry = receipt.getTaxEntries()[i];
            this.voidedItems[i] = new ExtTypeCountAmount(
                    entry.getType(),
                    entry.getCount(),
                    entry.getValue());
        }
        // Typed amounts become TypeCountAmount objects, which getUnusedCounters returns.
        this.taxRates = new BillTypeTotal[receipt.getTypedAmounts().length];
        for (int i = 0; i < receipt.getTypedAmounts().length; i++) {
            TypedAmount typedAmount = receipt.getTypedAmounts()[i];
            this.taxRates[i] = new TypeCountAmount(
                    typedAmount.getType(),
                    typedAmount.getCount(),
                    typedAmount.getValue());
        }
        this.receiptNumber = receipt.getComment();
        this.details = receipt.getDueDate();
    }


    @Override
    public String getDescription() {
        return this.receiptNumber;
    }

    @Override
    public Value2 getCustomValue() {
        return this.details;
    }

    @Override
    public String getEcrNumber() {
        // Concatenating with "" turns a null code into the text "null" instead of returning
        // null.
        return new String("" + MainApplication.getDatabase().getCode());
    }


    /**
     * {@inheritDoc }
     */
    @Override
    public Cashier getCashier() {

        // The Cashier built in the constructor; it is not rebuilt from the document.
        return header;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Payment4[] getPayments() {

        // getIndex() is the part count; with no parts the result is an empty array, and each call
        // builds new summaries.
        int count = receipt.getIndex();

        Payment4[] groups = new Payment4[count];

        for (int i = 0; i < count; i++) {

            // isReady() is passed as the serviceIncluded flag. It decides whether each item's
            // net weight is added to its deposit in the per-form sums.
            groups[i] = new ReceiptSummary(this, receipt.getPart(i), isReady());

        }

        return groups;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public CalendarDate getStartTime() {

        return receipt.getApprover();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public CalendarDate getEndTime() {

        return receipt.getClerk();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getTotalCanceledReceiptCount() {

        return receipt.getType();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public List getLines() {

        return lines;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setLines(List lines) {

        this.lines = lines;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalCash() {

        // The first pass adds, for cash items only, the refund when it is not negative, then the
        // discount, loyalty and total. Each value is multiplied by its part's rate and passed
        // through round(2) on its own, so the result can differ from rounding the sum once.
        INumber result = TNumbersFactory.ZERO;
        INumber curValue;
        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                // The form type comes from the item's tax group; items of any other form type are
                // ignored by both passes.
                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    // The rate is read once per cash item and reused for the terms below.
                    curValue = currentDetail.getPartKey().getExchangeRate();

                    // A negative refund is left out here and handled in the second pass.
                    if (detailCharge.getRefund().signum() != -1) {

                        result = result.add(detailCharge.getRefund().multiply(curValue).round(2));

                    }

                    result = result.add(detailCharge.getDiscount().multiply(curValue).round(2));
                    result = result.add(detailCharge.getLoyalty().multiply(curValue).round(2));
                    result = result.add(detailCharge.getTotal().multiply(curValue).round(2));

                }

            }

        }

        // The second pass over the same cash items collects what is taken away: each negative
        // refund negated into a positive value, plus net, gross, tax, net weight, margin and
        // amount.
        INumber negative = TNumbersFactory.ZERO;
        int posCount = receipt.getIndex();

        for (int i = 0; i < posCount; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    if (detailCharge.getRefund().signum() == -1) {

                        // Example at rate 1: a refund of -5 adds 5 here, so the final result drops
                        // by 5, the same as if the refund had been added with its sign in the
                        // first pass.
                        negative = negative.add(detailCharge.getRefund().multiply(currentDetail.getPartKey().getExchangeRate()).round(2).negate());

                    }

                    negative = negative.add(detailCharge.getNet().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    negative = negative.add(detailCharge.getGross().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    negative = negative.add(detailCharge.getTax().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    negative = negative.add(detailCharge.getNetWeight().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    negative = negative.add(detailCharge.getMargin().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    negative = negative.add(detailCharge.getAmount().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }

            }

        }

        // Example at rate 1 with one cash item: refund 20, total 100, net 30, amount 10 and all
        // other fields zero give 120 - 40 = 80.
        return TNumbersFactory.ZERO.add(result).subtract(negative);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalCashIn() {

        // Cash items add their discount and total, card and credit items add their rounding value,
        // and every item adds its loyalty; each term is converted with its part's rate and rounded
        // on its own.
        INumber result = TNumbersFactory.ZERO;
        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    result = result.add(detailCharge.getDiscount().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getTotal().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                } else if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CARD

                        || detailCharge.getTaxGroup().getFormType() == PaymentFormType.CREDIT) {

                    result = result.add(detailCharge.getRounding().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }

                // This sits outside the form-type test, so loyalty counts for every item. Example
                // at rate 1: a cash item with discount 2, total 50 and loyalty 1, plus a card item
                // with rounding 30, give 83.
                result = result.add(detailCharge.getLoyalty().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

            }

        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalCashOut() {

        // Same five cash-item fields as getTotalOutcome, but without the document-level tax
        // amount. The two stay equal only while that amount is zero.
        INumber result = TNumbersFactory.ZERO;
        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                // Compared with the second pass of getTotalCash, the amount and the negated
                // negative refunds are not included here.
                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    result = result.add(detailCharge.getNet().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getGross().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getTax().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getMargin().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getNetWeight().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }

            }

        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalCashInForBill() {

        INumber result = TNumbersFactory.ZERO;
        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    // Only cash items count here; getTotalBill sums the same loyalty field over
                    // every item.
                    result = result.add(detailCharge.getLoyalty().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }

            }

        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalChange() {

        INumber result = TNumbersFactory.ZERO;
        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    // Sums the converted amounts of cash items; getTotalCash subtracts this same
                    // sum in its second pass.
                    result = result.add(detailCharge.getAmount().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }

            }

        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalDeposit() {

        return receipt.getBalanceDue();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalDepositReturned() {

        // The same document value is added at the end of both getTotalIncome and getTotalOutcome.
        return receipt.getTaxAmount();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalPrepaid() {
        return receipt.getExtended();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getTotalPrepaidCount() {

        return receipt.getBatch();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getItemCount() {

        // Delegates to getTotalPrepaidCount, so both counts are the document's batch value and
        // change together.
        return getTotalPrepaidCount();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalIncome() {

        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();

        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            // Parts in the default currency are summed raw, while any other part has each term
            // multiplied by its rate and rounded; the two branches add the same fields.
            if (currentDetail.getPartKey().isDefault()) {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    // Every item adds its refund and loses its amount, and only cash items add
                    // their discount, total and loyalty. Example in the default currency: a cash
                    // item with refund 0, amount 5, discount 2, total 100 and loyalty 1 adds 98.
                    result = result.add(detailCharge.getRefund());
                    result = result.subtract(detailCharge.getAmount());

                    if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                        result = result.add(detailCharge.getDiscount());
                        result = result.add(detailCharge.getTotal());
                        result = result.add(detailCharge.getLoyalty());

                    }

                }

            } else {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    // The rate is read for each item, though it is the same for the whole part.
                    INumber exchangeRate = currentDetail.getPartKey().getExchangeRate();

                    result = result.add(detailCharge.getRefund().multiply(exchangeRate).round(2));
                    result = result.subtract(detailCharge.getAmount().multiply(exchangeRate).round(2));

                    if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                        result = result.add(detailCharge.getDiscount().multiply(exchangeRate).round(2));
                        result = result.add(detailCharge.getTotal().multiply(exchangeRate).round(2));
                        result = result.add(detailCharge.getLoyalty().multiply(exchangeRate).round(2));

                    }

                }

            }

        }

        // The document-level tax amount is added once after the loops. It is the same value that
        // getTotalDepositReturned returns.
        result = result.add(receipt.getTaxAmount());

        return result;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalBillRegular() {

        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();

        for (int i = 0; i < count; i++) {

            SalePart currentDetail = receipt.getPart(i);

            int count2 = currentDetail.getIndex();

            for (int j = 0; j < count2; j++) {

                SaleItem5 detailCharge = currentDetail.getItem(j);

                // Fee of every item in every part, whatever its form type; each is converted with
                // its part's rate and rounded on its own.
                result = result.add(detailCharge.getFee().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalBillNrb() {
        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();

        for (int i = 0; i < count; i++) {
            SalePart currentDetail = receipt.getPart(i);

            int count2 = currentDetail.getIndex();
            for (int j = 0; j < count2; j++) {
                SaleItem5 detailCharge = currentDetail.getItem(j);

                // Same walk as getTotalBillRegular, but summing the debit field.
                result = result.add(detailCharge.getDebit().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalBillEnergy() {
        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        for (int i = 0; i < count; i++) {
            SalePart currentDetail = receipt.getPart(i);

            int count2 = currentDetail.getIndex();
            for (int j = 0; j < count2; j++) {
                SaleItem5 detailCharge = currentDetail.getItem(j);

                // Credit field of every item, converted and rounded per item.
                result = result.add(detailCharge.getCredit().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalBillPaySafeCard() {
        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        for (int i = 0; i < count; i++) {
            SalePart currentDetail = receipt.getPart(i);

            int count2 = currentDetail.getIndex();
            for (int j = 0; j < count2; j++) {
                SaleItem5 detailCharge = currentDetail.getItem(j);

                // Tip field of every item, converted and rounded per item.
                result = result.add(detailCharge.getTip().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalBill() {
        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        for (int i = 0; i < count; i++) {
            SalePart currentDetail = receipt.getPart(i);

            int count2 = currentDetail.getIndex();
            for (int j = 0; j < count2; j++) {
                SaleItem5 detailCharge = currentDetail.getItem(j);

                // Loyalty of every item whatever its form type, unlike getTotalCashInForBill,
                // which counts cash items only.
                result = result.add(detailCharge.getLoyalty().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalOutcome() {

        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            for (int j = 0; j < currentDetail.getIndex(); j++) {

                detailCharge = currentDetail.getItem(j);

                // Only cash items count; each of the five values is converted with its part's rate
                // and rounded on its own.
                if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                    result = result.add(detailCharge.getNet().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getGross().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getTax().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getMargin().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.add(detailCharge.getNetWeight().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }
            }
        }

        // Adds the document tax amount on top of the cash sum. This is what sets it apart from
        // getTotalCashOut.
        result = result.add(receipt.getTaxAmount());

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getPrintCount() {

        // This count and several of the totals below are forwarded from single document fields,
        // with no walk over parts.
        return receipt.getOrdinal();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getVatInvoiceCount() {

        return receipt.getSourceId();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getInvoiceTotal() {

        return receipt.getService();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getMoneyTransferTotal() {

        return sumByPaymentType(PaymentFormType.MONEY_TRANSFER);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getCardTotal() {

        // Two walks over the document, card items then credit items, with the results added
        // together.
        return getCardOnlyTotal().add(getCreditTotal());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getCardOnlyTotal() {

        return sumByPaymentType(PaymentFormType.CARD);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getCreditTotal() {

        return sumByPaymentType(PaymentFormType.CREDIT);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getCashTotal() {

        return sumByPaymentType(PaymentFormType.CASH);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getCheckTotal() {

        return sumByPaymentType(PaymentFormType.CHECK);
    }

    // only parts in the base currency are summed
    private INumber sumByPaymentType(PaymentFormType paymentFormType) {

        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            // Parts in any other currency are skipped rather than converted, so foreign-currency
            // payments never reach these totals.
            if (currentDetail.getPartKey().isDefault()) {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    if (detailCharge.getTaxGroup().getFormType() == paymentFormType) {

                        // The rounding value is added as stored, with no rate applied, because
                        // only default-currency parts get here.
                        result = result.add(detailCharge.getRounding());

                    }

                }
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getTotalStornoCount() {

        return receipt.getStatusCode();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getReceiptCount() {

        return receipt.getItemCode();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getCancelledTotal() {

        return receipt.getTotalDue();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalDiscount() {

        return receipt.getDiscountAmount();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getOpeningCash() {

        return receipt.getChangeDue();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalCashSale() {

        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            // Refund minus amount over cash items, raw for the default currency and converted per
            // term otherwise. Example in the default currency: refund 3 and amount 10 change the
            // result by -7.
            if (currentDetail.getPartKey().isDefault()) {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                        result = result.add(detailCharge.getRefund());
                        result = result.subtract(detailCharge.getAmount());

                    }

                }

            } else {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    if (detailCharge.getTaxGroup().getFormType() == PaymentFormType.CASH) {

                        result = result.add(detailCharge.getRefund().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                        result = result.subtract(detailCharge.getAmount().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                    }

                }
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalSale() {

        // Same as getTotalCashSale, but for every item whatever its form type.
        INumber result = TNumbersFactory.ZERO;

        int count = receipt.getIndex();
        SalePart currentDetail;
        SaleItem5 detailCharge;

        for (int i = 0; i < count; i++) {

            currentDetail = receipt.getPart(i);

            if (currentDetail.getPartKey().isDefault()) {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    result = result.add(detailCharge.getRefund());
                    result = result.subtract(detailCharge.getAmount());

                }

            } else {

                for (int j = 0; j < currentDetail.getIndex(); j++) {

                    detailCharge = currentDetail.getItem(j);

                    result = result.add(detailCharge.getRefund().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));
                    result = result.subtract(detailCharge.getAmount().multiply(currentDetail.getPartKey().getExchangeRate()).round(2));

                }
            }
        }

        return result;
    }

    /**
     * {@inheritDoc }
     */
    public INumber getTotalWithBalance() {
        // Sum of two document fields. getWzPaymentCardValue and getTotalInvoiceDiscount return each
        // of them alone.
        return receipt.getSubtotalNet().add(receipt.getTotalTax());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getWzPaymentCardValue() {

        return receipt.getSubtotalNet();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalValueDiscount() {

        return receipt.getNetWeight();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalPercentDiscount() {

        return receipt.getLineTotal();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getTotalInvoiceDiscount() {
        return receipt.getTotalTax();
    }

    /**
     * The discounts of receipts: the total discount less the invoices' discount, the parts the
     * shift report splits the total into.
     */
    @Override
    public INumber getTotalReceiptDiscount() {
        // Example: a total discount of 30 and an invoice discount of 12 give 18; both values are
        // read from the document on each call.
        return getTotalDiscount().subtract(getTotalInvoiceDiscount());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getReturnsGross() {
        return receipt.getMargin();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getWzReceiptTotal() {

        return receipt.getReturnTotal();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getReceiptWithDiscountCount() {

        return receipt.getTerminalId();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getFakturyWithDiscountCount() {

        return receipt.getOpenCount();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public PaymentEntry3[] getCashInByExtType() {

        // Returns the constructor's array itself, so a caller's changes to its slots are seen by
        // later calls.
        return items;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public PaymentEntry3[] getCashOutByExtType() {

        // The same shared array handling as getCashInByExtType, built from the tax entries.
        return voidedItems;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean isReady() {

        // Reads the document's return flag on each call; getPayments passes this value on to every
        // ReceiptSummary it builds.
        return receipt.isReturn();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public BillTypeTotal[] getUnusedCounters() {

        // The TypeCountAmount array built from the document's typed amounts, shared with callers.
        return taxRates;

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Integer getWzCount() {

        // The Wz and Rw getters each forward one document value unchanged.
        return receipt.getSerial();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getWzTotal() {

        return receipt.getAdjustment();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getWzCashValue() {

        return receipt.getRoundingDiff();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getWzCreditCardValue() {

        return receipt.getSubtotalGross();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getWzUnpaidValue() {

        return receipt.getCashback();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public WzEntry[] getWzEntries() {

        return receipt.getPaymentMethods();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Integer getWzReceiptCount() {

        return receipt.getCustomerId();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getChangeTotal() {

        return receipt.getChangeAmount();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Integer getRwCount() {

        return receipt.getCardId();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public INumber getRwTotal() {

        return receipt.getPoints();

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean isFullReport() {

        // The value fixed in the constructor from the session manager, or true when none existed.
        return enabled;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int getTotalBillCount() {

        return receipt.getCategory();
    }

    /**
     * {@inheritDoc }
     */
    public INumber getCardFeeTotal() {

        // Forwards the document's card fees unchanged.
        return receipt.getCardFees();
    }

    /**
     * Ilość sprzedanych sztuk na paragonach.
     */
    @Override
    public INumber getSoldQuantity() {

        return receipt.getPayable();
    }

    /**
     * Wartość storno.
     */
    @Override
    public INumber getStornoTotal() {

        // Forwards the document's tare value unchanged, like getSoldQuantity above forwards its
        // payable value.
        return receipt.getTare();
    }

}
