/*
 * Keeps one sale transaction at a time together with its line set and payment processor, and
 * exposes tender lookup, totals and coupon payment for it. startSale closes any current sale
 * through reset, then creates and begins a new receipt, opens a new line and builds a fresh
 * payment processor. findTender and the id helpers walk the tender list of the view they are
 * given. applyTender registers a coupon or loyalty voucher through the processor, and
 * finishPayments cancels every registered voucher and closes the processor. Methods that read the
 * sale assume startSale has run; only getTotals and isSaleOpen handle a missing sale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class TenderManager {

    /**
     * Current sale; null before startSale and after reset, while a finished sale stays set until
     * reset.
     */
    SaleTransaction sale = null;
    /**
     * Line collection of the current sale and the line opened in startSale; reset clears both.
     */
    ReceiptRepository register = null;
    SaleLine lineSet = null;
    /**
     * Built per sale in startSale; reset does not clear it, so it still refers to the previous
     * processor until the next startSale.
     */
    PaymentProcessor paymentProcessor;
    /**
     * amountPaid is zeroed by reset; couponResults is emptied by reset and by startSale.
     */
    INumber amountPaid = TNumbersFactory.ZERO;
    ArrayList<Integer> couponResults = new ArrayList<Integer>();
    /**
     * Passed to the receipt factory in startSale.
     */
    private final boolean trainingMode;

    TenderManager(boolean ssTraining) {
        this.trainingMode = ssTraining;
    }

    /**
     * Zamknij istniejącą transakcję.
     */
    void reset() throws ReceiptEditingException {
        // An unfinished sale is cancelled and its vouchers released before disposal; a finished
        // one is only disposed.
        if (this.sale != null && !this.sale.isFinished()) {
            this.sale.cancel(true, null);
            finishPayments();
        }

        if (this.sale != null) {
            this.sale.dispose();
            this.sale = null;
        }

        this.register = null;
        this.lineSet = null;
        this.amountPaid = TNumbersFactory.ZERO;
        this.couponResults.clear();

    }

    /**
     * Utwórz transakcję sprzedaży. Poprzednia still open transaction will be
     * terminated.
     */
    void startSale() throws SaleException, ConfigException, ReceiptEditingException, ShiftException {
        // A previous sale is closed through reset here.
        if (this.sale != null) {
            reset();
        }
        boolean performanceCheck = ApplicationContext.getSettings().isPerformanceCheckEnabled();
        // The TenderCallback gives the receipt the session's scheduled price level; the remaining
        // arguments are fixed flags and zero amounts.
        this.sale = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, this.trainingMode, performanceCheck, false, true, true, false, new TenderCallback(this), false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        this.sale.begin();
        this.register = this.sale.getLines();
        this.lineSet = this.register.newLine(true);
        // The payment processor is recreated per sale; reset releases the previous one when its
        // sale was not finished.
        paymentProcessor = new PaymentProcessor(MainApplication.getCouponPaymentServices(), sale.getPaymentSettings());
        this.sale.getTransactionContext();
        this.couponResults.clear();
    }

    boolean isSaleOpen() {
        return (this.sale != null);
    }

    TenderTotals getTotals() {
        TenderTotals totals = new TenderTotals();
        // Without an open sale every field stays at zero.
        if (isSaleOpen()) {
            totals.receiptNumber = this.sale.getDocumentNumber();
            totals.saleTotal = this.sale.getTotal();
            // Balance due is total minus paid, for example 100 total and 60 paid gives 40.
            totals.balanceDue = this.sale.getTotal().subtract(this.sale.getPaidAmount());
            totals.amountPaid = this.sale.getPaidAmount();
            totals.netTotal = this.sale.getNetTotal();
            SaleSession session = this.sale.getSession();
            // A negative session balance is reported as a refund: a balance of -5 gives refundDue
            // 5 and change 0; otherwise the balance becomes the change.
            totals.change = session.getBalance();
            if (totals.change.signum() == -1) {
                totals.refundDue = totals.change.negate();
                totals.change = TNumbersFactory.ZERO;
            }
            // Uses the raw session balance, not the clamped change: total 100 with balance -5
            // gives remainder 105.
            totals.remainder = totals.saleTotal.subtract(session.getBalance());
        }
        return totals;
    }

    SaleItemView getDefaultCurrency() {
        try {
            SaleSession session = this.sale.getSession();
            // Returns the first currency flagged as default; a currency that throws while being
            // read is skipped.
            for (int i = 0; i < session.getCurrencyCount(); i++) {
                try {
                    SaleItemView item = session.getCurrency(i);
                    if (item.isDefault()) {
                        return item;
                    }
                } catch (Exception ex) {
                }
            }
            // No default currency, or no sale at all, ends in an exception that rethrow passes on
            // unchecked.
            throw new Exception("W programie nie zdefiniowano waluty domyślnej.");
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    SaleItemState findTender(SaleItemView result, TenderType3 scheme, String identifier, String description) throws PosbcException {
        PaymentFormType kind = tenderKindOf(scheme);
        // The first matching tender in list order wins; a failure to read a tender becomes
        // ADD_TENDER_ERROR.
        for (int j = 0; j < result.getTenderCount(); j++) {
            SaleItemState state;
            try {
                state = result.getTender(j);
            } catch (Exception ex) {
                throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR, ex.getMessage());
            }
            // Debit matches only coupon or other forms: by name equal to identifier when
            // description is null or Spoof, otherwise by external id equal to description. Other
            // schemes match on the mapped payment method alone.
            if (scheme == TenderType3.Debit && (state.getPaymentType().getMethod() == PaymentFormType.COUPON || state.getPaymentType().getMethod() == PaymentFormType.OTHER)) {
                if (description == null || description.equals("Spoof")) {
                    if (state.getPaymentType().getName().equals(identifier)) {
                        return state;
                    }
                } else if (state.getPaymentType().getExternalId().equals(description)) {
                    return state;
                }
            } else if (state.getPaymentType().getMethod() == kind) {
                return state;
            }
        }
        // The message names the mapped method, for example COUPON for Debit.
        throw new PosbcException(PosErrorCode.ADD_TENDER_ERROR, "W programie nie zdefiniowano formy płatności: " + kind.toString());
    }

    private PaymentFormType tenderKindOf(TenderType3 tendertype) {
        // Cash, Credit and Debit map to cash, card and coupon; every other tender type falls back
        // to OTHER.
        switch (tendertype) {
            case Cash:
                return PaymentFormType.CASH;
            case Credit:
                return PaymentFormType.CARD;
            case Debit:
                return PaymentFormType.COUPON;
            case EBTFoodStamp:
            case GiftCard:
            case Misc:
            case EBTCash:
                return PaymentFormType.OTHER;
        }
        return PaymentFormType.OTHER;
    }

    String[] getTenderIds(SaleItemView result, String soughtCoupon) {
        ArrayList descriptors = new ArrayList();
        try {
            for (int i = 0; i < result.getTenderCount(); i++) {
                PaymentForm3 form = result.getTender(i).getPaymentType();
                if (form.getMethod() == PaymentFormType.COUPON || form.getMethod() == PaymentFormType.OTHER) {
                    // For a form whose external id contains the loyalty coupon service id, a
                    // non-empty soughtCoupon replaces the form name; a null or empty one keeps the
                    // name. Read failures are rethrown unchecked.
                    if (soughtCoupon != null && soughtCoupon.length() > 0 && form.getExternalId().contains("PCLCouponsPmtService")) {
                        descriptors.add(soughtCoupon);
                    } else {
                        descriptors.add(form.getName());
                    }
                }
            }
        } catch (Exception ex) {
            throw rethrow(ex);
        }
        String[] ids = new String[descriptors.size()];
        return (String[]) descriptors.toArray(ids);
    }

    String[] getCouponCodes(SaleItemView result) {
        ArrayList descriptors = new ArrayList();
        try {
            for (int i = 0; i < result.getTenderCount(); i++) {
                PaymentForm3 form = result.getTender(i).getPaymentType();
                if (form.getMethod() == PaymentFormType.COUPON || form.getMethod() == PaymentFormType.OTHER) {
                    descriptors.add(form.getExternalId());
                }
            }
        } catch (Exception ex) {
            // Unlike getTenderIds, a read failure is only printed, and the ids collected before it
            // are returned.
            ex.printStackTrace();
        }
        String[] ids = new String[descriptors.size()];
        return (String[]) descriptors.toArray(ids);
    }

    UUID getSaleId() {
        return this.sale.getSaleId();
    }

    public INumber applyTender(SaleItemState state, String ssId) throws FlaggedException, RuleException2 {
        // The loyalty coupon form needs the online service: voucher code ssId is checked against
        // the sale's coupons, and its payable amount is computed from the transaction.
        if ("PCLCouponsPmtService".equals(state.getPaymentType().getExternalId())) {
            if (!MainApplication.getDialogFactory().isOnline()) {
                throw new FlaggedException("Brak serwisu PC-Loyalty.", false);
            }
            PcLoyaltyTerminal pcLoyaltyService = MainApplication.getDialogFactory().getSettings();
            final Voucher voucher = MainApplication.getSyncService().checkVoucher(ssId, pcLoyaltyService.getCoupons(sale.getTransaction())).getVoucher();
            PaymentValue value = pcLoyaltyService.applyAmount(new LoyaltyTransInfoAdapter((ReceiptEditor2) sale), this.sale.getTransaction(), voucher);
            // A null value and an invalid one both reject the voucher with a FlaggedException;
            // only a valid value is registered and returned.
            if (value != null) {
                if (value.isValid()) {
                    this.paymentProcessor.registerCoupon(null, state, voucher.getCode(), value.getValue(), getSaleId());
                    return value.getValue();
                }

                throw new FlaggedException("Bon niezaakceptowany. " + value.getMessage(), false);
            }
            throw new FlaggedException("Bon niezaakceptowany. W oparciu o istniejące pozycje transakcji oraz ich wartości, wprowadzony bon nie może zostać wykorzystany na tym paragonie.", false);
        }
        // Any other form is registered with ssId and the current change from getTotals, and the
        // amount of the resulting transaction is returned.
        return this.paymentProcessor.registerCoupon(null, state, ssId, getTotals().getChange(), getSaleId()).getTransaction().getAmount();
    }

    public void finishPayments() {
        Transaction2 transaction;
        // Each voucher is cancelled separately and an exception on one is swallowed, so the rest
        // are still cancelled before the processor is closed.
        for (SaleLine3 v3Line : this.paymentProcessor.getVouchers()) {
            try {
                this.paymentProcessor.cancel(v3Line);
                // Loyalty vouchers also have their coupons cancelled with the loyalty service;
                // when no service is available, that voucher's coupon cancellation is skipped.
                if ("PCLCouponsPmtService".equals(v3Line.getPaymentForm().getExternalId())) {
                    PcLoyaltyTerminal pcLoyaltyService = MainApplication.getDialogFactory().getSettings();
                    if (pcLoyaltyService == null) {
                        throw new FlaggedException("Brak serwisu PC-Loyalty.", false);
                    }
                    transaction = this.sale.getTransaction();
                    pcLoyaltyService.cancelCoupons(new LoyaltyTransInfoAdapter((ReceiptEditor2) sale), transaction);
                }
            } catch (Exception ex) {
            }
        }
        paymentProcessor.close();
    }

    /**
     * Throws any Throwable without wrapping: the unchecked generic cast lets checked exceptions
     * pass through methods that do not declare them. The return type lets callers write throw
     * rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
