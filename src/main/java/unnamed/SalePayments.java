/*
 * Holds the state of one sale's payment stage: a receipt transaction, its line repository, one
 * active line, a payment processor, and coupon, card and discount bookkeeping. start must run
 * before calculateTotals, applyPayment, finishPayments or isPaymentComplete, which read the
 * objects it creates. reset cancels an unfinished transaction, releases it and clears every field
 * except paymentProcessor. Transaction amounts are multiplied by one hundred in calculateTotals
 * and divided back when a non-loyalty coupon is registered. Payment forms are found per currency
 * by tender type, with coupon forms matched by name or external id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class SalePayments {
    /**
     * Null until start; isOpen tests this field, and reset sets it back to null after disposing
     * it.
     */
    SaleTransaction transaction = null;
    ReceiptRepository lines = null;
    SaleLine currentLine = null;
    /**
     * Created in start and left in place by reset; finishPayments reads it without a null check.
     */
    PaymentProcessor paymentProcessor;
    private String cardNumber = "";
    private boolean couponIssued = false;
    /**
     * When true, calculateTotals reports one more item than the readable lines.
     */
    private boolean extraCoupon = false;
    private String couponName = null;
    private boolean finalized = false;
    /**
     * Null until the first addDiscount; getDiscounts turns null into an empty array and
     * sumDiscounts into zero.
     */
    private CouponLine[] discounts = null;

    /**
     * An unfinished transaction is cancelled and its vouchers cancelled through finishPayments
     * before disposal; a finished one is only disposed. All other state except the processor is
     * then cleared.
     */
    void reset() throws ReceiptEditingException {
        if (transaction != null) {
            if (!transaction.isFinished()) {
                transaction.cancel(true, null);
                finishPayments();
            }
        }
        if (transaction != null) {
            transaction.dispose();
            transaction = null;
        }

        lines = null;
        currentLine = null;
        couponName = null;
        extraCoupon = false;
        cardNumber = "";
        couponIssued = false;
        discounts = null;
        finalized = false;
    }

    /**
     * Opens a new receipt transaction with one active line and a payment processor bound to it.
     * Any transaction still open is aborted and released first.
     */
    void start() throws SaleException, ConfigException, ReceiptEditingException, ShiftException {
        // Unlike reset, the old transaction is cancelled even if already finished, its vouchers
        // are not cancelled, and coupon, card and discount fields keep their values.
        if (transaction != null) {
            transaction.cancel(true, null);
            transaction.dispose();
        }

        // Only blind-close comes from the settings; every other receipt option is fixed here, with
        // price levels supplied through SalePaymentListener.
        boolean blindClose = ApplicationContext.getSettings().isBlindClose();
        transaction = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES,
                true, blindClose, false, true,
                true, false,
                new SalePaymentListener(this),
                false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO,
                false, CheckIngredientsMode.NO, false, false, false, false, false, false,
                VdprMode.VDPR_STANDARD, 0, false);

        // The transaction must be begun before its lines can be read and a line created; the
        // transaction context comes last, after the payment processor exists.
        transaction.begin();
        lines = transaction.getLines();
        currentLine = lines.newLine(true);
        currentLine.setActive(true);

        paymentProcessor = new PaymentProcessor(MainApplication.getCouponPaymentServices(), transaction.getPaymentSettings());
        transaction.getTransactionContext();
    }

    /**
     * Returns the first currency of the transaction's session marked default, skipping currencies
     * that throw while being read. SneakyThrows lets the checked Exception raised when none is
     * default escape without a throws clause.
     */
    @SneakyThrows
    SaleItemView findDefaultCurrency() {
        SaleSession session = transaction.getSession();
        for (int i = 0; i < session.getCurrencyCount(); i++) {
            try {
                SaleItemView itemView = session.getCurrency(i);
                if (itemView.isDefault()) {
                    return itemView;
                }
            } catch (Exception e) {
            }
        }
        throw new Exception("W programie nie zdefiniowano waluty domyślnej.");
    }

    /**
     * Maps the tender type to a payment method (Cash to CASH, Credit to CARD, Tender21 to COUPON,
     * anything else to OTHER) and returns the first form of the currency with that method.
     */
    @SneakyThrows
    SaleItemState findPaymentForm(SaleItemView currency, TenderType type,
            String subType, String couponName) {
        PaymentFormType formType;

        switch (type) {
            case Cash:
                formType = PaymentFormType.CASH;
                break;
            case Credit:
                formType = PaymentFormType.CARD;
                break;
            case Tender21:
                formType = PaymentFormType.COUPON;
                break;
            default:
                formType = PaymentFormType.OTHER;
                break;
        }

        for (int i = 0; i < currency.getPaymentFormCount(); i++) {
            SaleItemState form;
            try {
                form = currency.getPaymentForm(i);
            } catch (Exception e) {
                // A failure reading one form ends the whole search with a plain Exception that
                // keeps only the message.
                throw new Exception(e.getMessage());
            }
            if (form.getPaymentType().getMethod() == formType) {
                // Coupon forms need a second match: with subType null or "Spoof" the form's name
                // must equal couponName, otherwise its external id must equal subType. For
                // example, Tender21 with a null subType and couponName X returns the first COUPON
                // form named X.
                if (formType == PaymentFormType.COUPON) {
                    if (subType == null || subType.equals("Spoof")) {
                        if (form.getPaymentType().getName().equals(couponName)) {
                            return form;
                        }
                    } else {
                        if (form.getPaymentType().getExternalId().equals(subType)) {
                            return form;
                        }
                    }
                } else {
                    return form;
                }
            }
        }
        throw new Exception("Brak formy płatności: " + formType.toString());
    }

    boolean isOpen() {
        return transaction != null;
    }

    public boolean isExtraCoupon() {
        return extraCoupon;
    }

    public void setExtraCoupon(boolean extraCoupon) {
        this.extraCoupon = extraCoupon;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isCouponIssued() {
        return couponIssued;
    }

    public void setCouponIssued(boolean couponIssued) {
        this.couponIssued = couponIssued;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    /**
     * True only when lines exist and hold no entries, so before start or after reset it returns
     * false.
     */
    public boolean isEmpty() {
        if (lines != null) {
            if (lines.count() == 0) {
                return true;
            }
        }
        return false;
    }

    AmountTotals calculateTotals() {
        AmountTotals result = new AmountTotals();
        // With no open transaction the new AmountTotals is returned as its constructor left it.
        if (isOpen()) {
            int lineCount = 0;
            for (int i = 0; i < lines.count(); i++) {
                try {
                    // Counts only the lines that can be read; a line that throws ReceiptEditingException is
                    // left out of the count.
                    lines.getSaleLine(i);
                    lineCount++;
                } catch (ReceiptEditingException e) {
                }
            }

            SaleSession session = transaction.getSession();
            // An extra coupon adds one item, so 3 readable lines give a count of 4.
            if (extraCoupon) {
                result.count = lineCount + 1;
            } else {
                result.count = lineCount;
            }
            // Amounts are kept in hundredths: a subtotal of 12.34 becomes 1234.
            result.subtotal = transaction.getSubtotal().multiply(TNumbersFactory.HUNDRED);
            result.total = transaction.getTotal().multiply(TNumbersFactory.HUNDRED);
            // The session's remaining amount goes into taxAmount; if negative, e.g. -5.00 giving
            // -500, discountAmount becomes 500 and taxAmount is set to zero.
            result.taxAmount = session.getRemaining().multiply(TNumbersFactory.HUNDRED);
            if (result.taxAmount.signum() == -1) {
                result.discountAmount = result.taxAmount.negate();
                result.taxAmount = TNumbersFactory.ZERO;
            }
            // Taken from the transaction itself, independently of count.
            result.lineCount = transaction.getLineCount();
        }
        return result;
    }

    /**
     * Adds one entry per COUPON or OTHER form: the token replaces the form's name when it is
     * non-empty and the form's external id contains PCLCouponsPmtService. Any exception stops the
     * scan, prints its stack trace and returns what was gathered so far.
     */
    String[] getCouponCodes(SaleItemView currency, String token) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            for (int i = 0; i < currency.getPaymentFormCount(); i++) {
                PaymentForm3 form = currency.getPaymentForm(i).getPaymentType();
                if ((form.getMethod() == PaymentFormType.COUPON) || (form.getMethod() == PaymentFormType.OTHER)) {
                    if (token != null && token.length() > 0 && form.getExternalId().contains("PCLCouponsPmtService")) {
                        result.add(token);
                    } else {
                        result.add(form.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toArray(new String[result.size()]);
    }

    /**
     * Collects the external ids of COUPON forms only, in form order; a read failure returns the
     * ids gathered up to that point.
     */
    String[] getCouponServiceNames(SaleItemView currency) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            for (int i = 0; i < currency.getPaymentFormCount(); i++) {
                PaymentForm3 form = currency.getPaymentForm(i).getPaymentType();
                if (form.getMethod() == PaymentFormType.COUPON) {
                    result.add(form.getExternalId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toArray(new String[result.size()]);
    }

    UUID getSaleId() {
        return transaction.getSaleId();
    }

    /**
     * Copies into an array one longer on each call and appends at the end, so two calls from empty
     * give a length-2 array in call order; duplicates are not checked.
     */
    public void addDiscount(CouponLine discount) {
        if (discounts == null) {
            discounts = new CouponLine[]{discount};
        } else {
            CouponLine[] newDiscounts = Arrays.copyOf(discounts, discounts.length + 1);
            newDiscounts[discounts.length] = discount;
            discounts = newDiscounts;
        }
    }

    /**
     * Once any discount exists the stored array itself is returned, not a copy.
     */
    public CouponLine[] getDiscounts() {
        if (discounts == null) {
            return new CouponLine[0];
        }
        return discounts;
    }

    /**
     * Only VALUE-mode discounts count: value discounts of 2 and 3 plus one of another mode sum to
     * 5.
     */
    public INumber sumDiscounts() {
        INumber result = TNumbersFactory.ZERO;
        if (discounts != null) {
            for (CouponLine discount : discounts) {
                if (discount.getDiscount().getMode() == DiscountMode.VALUE) {
                    result = result.add(discount.getDiscount().getValue());
                }
            }
        }
        return result;
    }

    /**
     * A form whose external id is exactly PCLCouponsPmtService is redeemed as a loyalty voucher;
     * any other form is registered for the session's remaining amount.
     */
    public INumber applyPayment(SaleItemState form, String coupon) throws FlaggedException, RuleException2 {
        if ("PCLCouponsPmtService".equals(form.getPaymentType().getExternalId())) {
            // Dokonaj transakcji na bonie słownym
            if (!MainApplication.getDialogFactory().isOnline()) {
                throw new FlaggedException("Brak serwisu PC-Loyalty.", false);
            }

            PcLoyaltyTerminal pcl = MainApplication.getDialogFactory().getSettings();

            PaymentValue value = null;
            // The voucher is found by the entered code among the coupons the loyalty terminal
            // offers for this transaction, then applied to obtain its payable value.
            Voucher voucher = MainApplication.getSyncService().checkVoucher(coupon, pcl.getCoupons(this.transaction.getTransaction())).getVoucher();
            value = pcl.applyAmount(new LoyaltyTransInfoAdapter((ReceiptEditor2) this.transaction), this.transaction.getTransaction(), voucher);
            // A null or invalid result raises FlaggedException; only a valid value is registered
            // with the processor and returned.
            if (value != null) {
                if (value.isValid()) {
                    paymentProcessor.registerCoupon(null, form, voucher.getCode(), value.getValue(), this.transaction.getSaleId());
                    return value.getValue();
                } else {
                    throw new FlaggedException("Bon niezaakceptowany. " + value.getMessage(), false);
                }
            } else {
                throw new FlaggedException("Bon niezaakceptowany. W oparciu o istniejące pozycje transakcji oraz ich wartości, wprowadzony bon nie może zostać wykorzystany na tym paragonie.", false);
            }
        } else {
            // The remaining amount in hundredths is divided by one hundred to two decimals, so
            // 1234 registers 12.34; a negative remainder was already turned into zero by
            // calculateTotals. The result is the amount reported by the registered transaction.
            AmountTotals result = this.calculateTotals();
            return paymentProcessor.registerCoupon(null, form, coupon, result.taxAmount.divideStd(TNumbersFactory.HUNDRED, 2), this.getSaleId()).getTransaction().getAmount();
        }
    }

    /**
     * Cancels each voucher the processor holds, also cancelling the loyalty terminal's coupons for
     * loyalty-service vouchers, then closes the processor. A failure on one voucher, including a
     * missing terminal, is swallowed and the loop continues.
     */
    public void finishPayments() {
        for (SaleLine3 saleLine : paymentProcessor.getVouchers()) {
            try {
                paymentProcessor.cancel(saleLine);

                if ("PCLCouponsPmtService".equals(saleLine.getPaymentForm().getExternalId())) {
                    PcLoyaltyTerminal pcl = MainApplication.getDialogFactory().getSettings();
                    if (pcl == null) {
                        throw new FlaggedException("Brak serwisu PC-Loyalty.", false);
                    }
                    Transaction2 tr = this.transaction.getTransaction();
                    pcl.cancelCoupons(new LoyaltyTransInfoAdapter((ReceiptEditor2) this.transaction), tr);
                }
            } catch (Exception ex) {
            }
        }
        paymentProcessor.close();
    }

    /**
     * toPay starts with the current line's total and gains non-return lines that are PACKAGE
     * products with the current product's code or whose package id matches it (quantity times the
     * package product's price); matching return lines add to paid instead. Returns true unless
     * toPay.compareTo(paid) is exactly 1, and also true when reading the current line throws
     * ReceiptEditingException.
     */
    public boolean isPaymentComplete() throws ReceiptEditingException {
        try {
            INumber toPay = TNumbersFactory.ZERO;
            INumber paid = TNumbersFactory.ZERO;

            Value2 packageValue = currentLine.getProvider().getProduct().getCode();
            INumber quality = currentLine.getTotal();
            toPay = toPay.add(quality);

            for (int i = 0; i < lines.count(); i++) {
                SaleLine l;
                // Lines that cannot be read are skipped.
                try {
                    l = lines.getSaleLine(i);
                } catch (ReceiptEditingException ex) {
                    continue;
                }

                Product2 product = l.getProvider().getProduct();
                if (product.getType() == ItemType.PACKAGE && product.getCode().toString().equals(packageValue.toString())) {
                    if (!l.isReturn()) {
                        toPay = toPay.add(l.getTotal());
                    } else {
                        paid = paid.add(l.getTotal());
                    }
                }

                // An exception while reading the package id or loading the package product skips
                // only this part for the current line.
                try {
                    Value2 parentPackage = l.getProvider().getProduct().getPackageId();
                    if (!parentPackage.isNull() && !packageValue.isNull()) {
                        Product2 pkgProduct = ReceiptRefundFactory.createSaleEditorById(parentPackage);
                        if (parentPackage.toString().equals(packageValue.toString())) {
                            if (!l.isReturn()) {
                                toPay = toPay.add(l.getQuantity().multiply(pkgProduct.getPrice()));
                            } else {
                                paid = paid.add(l.getQuantity().multiply(pkgProduct.getPrice()));
                            }
                        }
                        ++i;
                    }
                } catch (Exception e) {
                }
            }

            return toPay.compareTo(paid) != 1;
        } catch (ReceiptEditingException ex) {
        }
        return true;
    }
}
