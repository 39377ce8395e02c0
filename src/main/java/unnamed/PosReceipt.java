/*
 * Keeps one sale transaction open at a time and mirrors it for a remote client. open starts the
 * transaction with an editable current line. addProductByCode scans codes into that line and
 * records each resulting HtscProduct under its line id. addPayment books Payment3 entries, keyed
 * by serial, on the default currency. getSnapshot rebuilds the item map from the live lines and,
 * through saveReceipt, prints and closes the receipt once the remaining balance is zero or
 * negative. open and close reset entries, payments, roundingTotal and paymentPending together, and
 * the paymentInProgress and cancelling flags keep addPayment and close from overlapping.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wraps one sale receipt for a remote client. It turns receipt lines and payments into HtscProduct
 * and Payment3 snapshots and saves the receipt once the balance is no longer positive.
 */
public class PosReceipt {
    /**
     * Supplies the language for message lookups and carries every operator prompt made through
     * request.
     */
    private PosEngine context;
    private final Logger2 logger;
    // paragon
    private String remark;
    /**
     * Time this wrapper was created, set once in the constructor and exposed by getStation.
     */
    private CalendarDate station;
    // wewnętrzne
    private SaleTransaction receipt = null;
    private ReceiptRepository items = null;
    /**
     * Editable line created by open; each scan writes into it and then either commits it to the
     * receipt or rolls it back.
     */
    private SaleLine currentItem = null;
    /**
     * Created anew for each receipt in open; releaseCoupons cancels its vouchers and closes it.
     */
    private PaymentProcessor couponManager;
    /**
     * Stays null if the constructor's build throws PhoneException; findPaymentForm then fails with
     * the missing-payment-form message.
     */
    private PaymentFormList2 paymentForms = null;
    /**
     * HtscProduct by line id, for the products returned by addProductByCode; refreshEntries keeps
     * only those whose line still exists.
     */
    private Map entries = new HashMap();
    /**
     * Payment3 by serial number; a repeated serial gets the stored payment back without a second
     * booking.
     */
    private Map payments = new HashMap();
    /**
     * Set by closeSale; makes getSnapshot report PAYMENT while the receipt is still unsaved.
     */
    private boolean paymentPending = false; // flaga oczekiwania na rozliczenie
    /**
     * Volatile because addPayment and close may run on different threads. It is checked and set
     * together with cancelling while holding this object's monitor, so two calls arriving together
     * cannot both get past the check.
     */
    private volatile boolean paymentInProgress = false; // flaga procesu podawania płatności, zabezpiecza przed zbyt szybkim wielokrotnym wywołaniem addPayment
    /**
     * True only while close runs; addPayment refuses to start while it is set.
     */
    private volatile boolean cancelling = false;
    /**
     * Cash-only difference between what the operator handed in and what was booked. For example,
     * amount "1000" books 10.000, and realAmount "1050" adds 0.500 here, which getSnapshot reports
     * as extra change.
     */
    private INumber roundingTotal = TNumbersFactory.ZERO;

    // połączenie z modułem Posa
    PosReceipt(PosEngine context, Logger2 logger, String remark) {
        this.context = context;
        this.logger = logger;
        this.remark = remark;

        // pobierz formy płatności z FA i konfiguracji
        boolean sessionFlag = MainApplication.getSessionManager().isMultipleCardPaymentServices();
        PaymentMethod2[] methods = MainApplication.getFuelPumpLink().getPaymentMethods();
        Service2[] services = MainApplication.getCouponPaymentServices().getServices();
        // If PhoneException is thrown, the stack trace is printed and construction goes on without
        // payment forms.
        try { paymentForms = ReceiptRefundFactory.createDocumentWithFlags(MainApplication.getDatabase().getDiscounts(), sessionFlag, methods, services); } catch (PhoneException ex) { ex.printStackTrace(); }

        station = DateFactory.now();
    }

    public CalendarDate getStation() { return station; }
    
    public String getRemark() {
        return remark;
    }
    

    // otwiera nowy paragon, poprzedni zostaje zakończony
    public void open() throws ReceiptEditingException, ConfigException, ShiftException {
        // A receipt still held is cancelled with commit set to true and disposed before it is
        // replaced, so only one transaction is live per wrapper.
        if (receipt != null) { receipt.cancel(true, null); receipt.dispose(); }

        boolean discountAllowed = ApplicationContext.getSettings().isDiscountAllowed();
        // The StationAdapter passed here answers the receipt's price-level-by-date queries from
        // the session manager.
        receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, discountAllowed, false, true, true,
                false, new StationAdapter(this), false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        receipt.begin();
        items = receipt.getLines();
        // Every later addProductByCode call scans into this one line object.
        currentItem = items.newLine(true);
        currentItem.setEditable(true);
        
        couponManager =  new PaymentProcessor(MainApplication.getCouponPaymentServices(), receipt.getPaymentSettings());
        receipt.getTransactionContext();
        // Per-receipt state starts empty, so items and payments from an earlier receipt never leak
        // into the new one.
        entries = new HashMap();
        payments = new HashMap();
        roundingTotal = TNumbersFactory.ZERO;
        paymentPending = false;
    }

    /**
     * Reading a snapshot can also finish the sale: the save attempt inside may print the receipt
     * and close this wrapper, which leaves receipt null afterwards.
     */
    public HtscReceipt getSnapshot() throws ReceiptEditingException {
        // Runs first so that item prices reflect discounts the receipt has applied since the scan,
        // and so that voided lines drop out.
        refreshEntries();

        // zbuduj paragon
        HtscReceipt snapshot = new HtscReceipt();
        if (receipt == null) {
            snapshot.setState(HtscReceiptState.IDLE);
        } else {
            snapshot.setId(receipt.getDocumentNumber());
            try { snapshot.setLoyaltyCard(receipt.getTransactionContext().getCardNumber()); } catch (Exception e) { /* brak danych klienta jest ignorowany */ }
            snapshot.setReceiptId(receipt.getSaleId() == null ? null : receipt.getSaleId().toString());
            snapshot.setDiscount(receipt.getDiscountTotal());
            INumber balance = receipt.getSession().getRemaining();
            // A negative remaining amount means overpayment. For example, remaining -5.00 with
            // roundingTotal 0.50 gives change 5.50 and balance 0.
            if (balance.signum() == -1) {
                snapshot.setChangeDue(balance.negate().add(roundingTotal));
                snapshot.setBalanceDue(TNumbersFactory.ZERO);
            } else {
                // With nothing overpaid, the change is only the accumulated cash rounding.
                snapshot.setChangeDue(TNumbersFactory.ZERO.add(roundingTotal));
                snapshot.setBalanceDue(balance);
            }
            snapshot.setTransactionItems(new ArrayList(entries.values()));
            snapshot.setTransactionPayments(new ArrayList(payments.values()));

            // A save is tried on every snapshot; it succeeds only when lines exist and the balance
            // is not positive.
            try {
                if (saveReceipt()) {
                    snapshot.setState(HtscReceiptState.COMPLETED);
                } else if (paymentPending) {
                    snapshot.setState(HtscReceiptState.PAYMENT);	
                } else {
                    snapshot.setState(HtscReceiptState.OPEN);
                }
            } catch (Exception e) {
                // This covers the operator choosing to cancel during a failed save, which has
                // already closed the receipt by then.
                snapshot.setState(HtscReceiptState.ERROR);
            }
        }
        // A non-null remark replaces the sale id as receiptId, even for an IDLE snapshot.
        if (remark != null) {
            snapshot.setReceiptId(remark);
        }
        
        return snapshot;
    }

    // ustala liste pozycji na podstawie aktualnej listy towarowej na pierwotnie pobranym żądaniem obiekcie paragonu
    private void refreshEntries() throws ReceiptEditingException {
        if (receipt == null) { entries.clear(); return; }
        Map map = new HashMap();
        for (int i = 0; i < items.count(); i++) {
            try {
                SaleLine line = items.getSaleLine(i);
                HtscProduct product = (HtscProduct)entries.get(line.getLineId());
                if (product != null) {
                    product.setPrice(line.getPrice());
                    product.setBasePrice(line.getBasePrice());
                    map.put(line.getLineId(), product);
                }
            } catch(ReceiptEditingException ex) {}
        }
        // The old map is replaced, not merged, so the next refresh starts only from survivors.
        entries = map;
    }

    // dodaje towar wskazany kodem
    @SneakyThrows
    public HtscProduct addProductByCode(String code, String barcodeType, String additionalData, String additionalData2) {

            // Without open there is no current line to scan into.
            if (receipt == null) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Paragon_nie_jest_otwarty"));
            HtscProduct product = new HtscProduct();
            HtscProduct packageProduct = new HtscProduct();

            
            ScanResultProvider scanner = currentItem.getProvider();
            
            InteractiveProductInfo productInfo = new InteractiveProductInfo(context, code, barcodeType, additionalData, additionalData2);
            Product2 item = null;
            
            // Any scan outcome other than PRODUCT_FOUND aborts with the no-product-for-code
            // message, before any field is filled.
            if (scanner.scan(code, productInfo, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND)
                throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Brak_towaru_o_podanym_kodzie"));
                
            item = currentItem.getProvider().getProduct();
            
            // In this branch the line is rolled back, so nothing reaches the receipt or entries;
            // the returned product carries the price data and marks a price as required.
            if (productInfo.enabled) {
                product.setBarcode(productInfo.getFiscalCode());
                product.setUnitPrice(productInfo.getUnitPrice(item));
                product.setPrice(productInfo.getPrice(item));
                product.setMeasured(productInfo.needsWeighing(item));
                product.setPriceRequired(true);
                currentItem.rollback();
                return product;
            } else {
                INumber quantity = TNumbersFactory.ZERO;
                INumber weight = TNumbersFactory.ZERO;
                // An integral quantity of an item that is not weighed goes into quantity, negated
                // for a return line. Anything else goes whole into weight; for example, 1.25 gives
                // quantity 0 and weight 1.25.
                if (currentItem.getQuantity().isIntegral() && !productInfo.needsWeighing(item)) {
                    quantity = currentItem.getQuantity();
                    if (currentItem.isReturn()) { quantity = quantity.negate(); }
                } else {
                    weight = currentItem.getQuantity();
                }
                // When the scanned code is a fractional-quantity alternate code of the item,
                // quantity is forced to 1 and the line quantity becomes the weight.
                if (isWeighted(currentItem.getProvider().getProduct(), code)) {
                    quantity = TNumbersFactory.ONE;
                    weight = currentItem.getQuantity();
                }

                product.setId(currentItem.getLineId());
                product.setBarcode(productInfo.getFiscalCode());
                product.setName(InteractiveProductInfo.stripMarkers(item.getName()));
                product.setGroupName(item.getDepartment().getName());
                product.setPrice(currentItem.getPrice());
                product.setBasePrice(currentItem.getBasePrice());
                // Unit price is price divided by the package multiplier to 2 places; for example,
                // 12.00 with multiplier 0.5 gives 24.00. A zero multiplier falls back to the plain
                // price, which avoids division by zero.
                if (item.getPackageMultiplier().isZero()) { product.setUnitPrice(currentItem.getPrice()); }
                else { product.setUnitPrice(currentItem.getPrice().divideStd(item.getPackageMultiplier(), 2)); }
                product.setUnitPriceDesc(item.getUnit().getName());
                product.setQuantity(quantity);
                product.setWeight(weight);

                product.setQuantityEditable(productInfo.needsQuantity(item));
                product.setPriceEditable(productInfo.isZeroAmount(item));

                    try {
                        // A linked package item is described in a nested product whose id is the
                        // main id plus 1 and whose quantity and weight are copied. Any failure
                        // here is swallowed, so the main product is still committed.
                        Value2 link = item.getPackageId();
                        if (!link.isNull()){

                            Product2 linkedItem = ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory.getSession().getDevice().requireRecord(link));
                            packageProduct.setId(product.getId() + 1);
                            packageProduct.setBarcode(linkedItem.getBarcode());
                            packageProduct.setName(InteractiveProductInfo.stripMarkers(linkedItem.getName()));
                            packageProduct.setGroupName(linkedItem.getDepartment().getName());
                            packageProduct.setPrice(linkedItem.getPrice());
                            if (linkedItem.getPackageMultiplier().isZero()) { packageProduct.setUnitPrice(linkedItem.getPrice()); }
                            else { packageProduct.setUnitPrice(linkedItem.getPrice().divideStd(linkedItem.getPackageMultiplier(), 2)); }
                            packageProduct.setUnitPriceDesc(linkedItem.getUnit().getName());
                            packageProduct.setQuantity(quantity);
                            packageProduct.setWeight(weight);
                            product.setPackageProduct(packageProduct);
                        }
                    } catch (Exception e) {}

                // The product is stored under the committed line's id so that later snapshots keep
                // and refresh it.
                currentItem.commit();

                entries.put(product.getId(), product);
                return product;
            }
    }

    // sprawdza, czy podany kod należy do towaru sprzedawanego w ilości niecałkowitej
    private boolean isWeighted(Product2 item, String s) {
        for (TaxInfo entry : (ArrayList<TaxInfo>)item.getAlternates()) {
            if (entry.getTaxRate().getCode().equals(s) && !entry.getTaxRate().getQuantity().isIntegral())
                    return true;
        }
        return false;
    }


    // anuluje określony towar
    public void voidItem(String id) throws ReceiptEditingException {
        ReceiptRepository lines = items;
        for (int i = 0; i < lines.count(); i++) {
            SaleLine line;
            try { line = lines.getSaleLine(i); } catch(ReceiptEditingException ex) { continue; }
            if (line.getLineId() == StringUtils.parseInt(id, -1)) { receipt.getLines().removeLine(i, true); return; }
        }
    }

    // ustawia określony nip
    @SneakyThrows
    public void setTaxId(String nip) {
        // A null or empty value is ignored without error. Otherwise a receipt is opened on demand
        // before validation, so a rejected number still leaves one open.
        if (nip == null || nip.length() == 0) return;
        if (receipt == null) open();
        if (!ApplicationContext.getInstance().isKnownCode(nip)) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.NIP_niepoprawny"));
        receipt.getTransactionContext().setNip(nip);
    }

    // zamyka sprzedaż
    public void closeSale() throws ReceiptEditingException {
        // After finishSale the pending flag makes snapshots report PAYMENT until the balance
        // allows a save.
        receipt.finishSale();
        paymentPending = true;
    }

    // wykonuje płatność
    @SneakyThrows
    public Payment3 addPayment(int id, int serial, String amount, String realAmount) {
            // Check and set share one monitor with close, so a payment cannot start while a cancel
            // is running, nor the reverse.
            synchronized (this) {
            if (receipt == null) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Paragon_nie_jest_otwarty"));
            if (paymentInProgress) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Trwa_juz_operacja_platnosci"));
            if (cancelling) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Trwa_operacja_anulowania_paragonu"));
            paymentInProgress = true;
            }

            try {
                // The flag is set just before the try, so the finally block always clears it,
                // including after an early return of a duplicate serial.
            
                Payment3 payment;
                // Resending a serial returns the recorded payment without booking it again.
                if ((payment = (Payment3)payments.get(serial)) != null) return payment;

                payment = new Payment3();
                payment.setPaymentId(id); payment.setPaymentNumber(serial);
                INumber amountNum = TNumbersFactory.ZERO;

                INumber balance = receipt.getSession().getRemaining();
                // Amounts arrive in hundredths; for example, "1250" becomes 12.500.
                INumber requestedAmount = TNumbersFactory.createNumber(amount).divideStd(TNumbersFactory.HUNDRED, 3);
                INumber operatorAmount = TNumbersFactory.createNumber(realAmount).divideStd(TNumbersFactory.HUNDRED, 3);

                // wykonaj płatność na sesji z formą pobraną z listy
                SaleSession session = receipt.getSession();
                SaleItemView currency = getDefaultCurrency();
                SaleItemState paymentState = findPaymentForm(currency, id);

                // specjalne traktowanie gdy saldo jest ujemne lub zero - tylko karta
                // karta zawsze jest poprawna, pozostałe próbują wykonać płatność
                if (balance.signum() <= 0) {
                    // A card request on a settled balance is answered with the requested amount.
                    // Nothing is booked, and the payment is not stored under its serial.
                    if (paymentState.getPaymentType().getType() == PaymentFormType.CARD) {
                        payment.setPaymentAmount(requestedAmount);
                        payment.setPaidAmount(requestedAmount);
                        return payment;
                    } else
                        throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Wartosc_platnosci_pokrywa_wartosc_paragonu"));
                } else {
                    // kopiuj
                    amountNum = requestedAmount;

                    // próba wykonania płatności wg tego co przyszło
                    if (paymentState.getPaymentType().getType() == PaymentFormType.CARD) {
                        // Card payments ignore the requested amount and charge the whole remaining
                        // balance; for example, balance 37.40 with a request of 20.00 charges
                        // 37.40.
                        amountNum = balance;
                        // A terminal failure or cancellation throws here, before the payment state
                        // changes.
                        runPaymentTerminal(paymentState.getPaymentType().getCode(), amountNum);
                        paymentState.setAmount(paymentState.getAmount().add(amountNum));
                        payment.setPaymentAmount(amountNum);
                        payment.setPaidAmount(amountNum);
                    } else
                    if (paymentState.getPaymentType().getType() == PaymentFormType.COUPON) {
                        amountNum = askCouponValue(paymentState, balance);
                        // Only spoof or empty-id coupons add their value to the payment state
                        // here; other coupon types are recorded by the coupon manager.
                        if (paymentState.getPaymentType().getExternalId().equals("Spoof") || paymentState.getPaymentType().getExternalId().length() == 0) // spoofy, reszta ma swoją drogę
                            paymentState.setAmount(paymentState.getAmount().add(amountNum));
                        payment.setPaymentAmount(amountNum);
                        payment.setPaidAmount(amountNum);
                    } else
                    if (paymentState.getPaymentType().getType() == PaymentFormType.CASH) {
                        paymentState.setAmount(paymentState.getAmount().add(amountNum));
                        // The booked amount is what was requested, while the rounding difference
                        // goes to roundingTotal and the handed-in amount is reported as paid.
                        roundingTotal = roundingTotal.add(operatorAmount.subtract(amountNum));
                        payment.setPaymentAmount(amountNum);
                        payment.setPaidAmount(operatorAmount);
                    } else
                        throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Nieobslugiwna_forma_platnosci"));
                }
                // Change is the overpayment only. For example, balance 10 with 15 paid gives -5,
                // so change is 5; with 8 paid it gives 2, which is clamped to 0.
                INumber change = balance.subtract(amountNum);
                if (change.signum() < 0) { change = change.negate(); }
                else if (change.signum() > 0) { change = TNumbersFactory.ZERO; }
                if (!change.isZero()) {
                    currency.setChange(change);
                }
                // The payment state is applied before the currency and then the session are
                // committed.
                paymentState.apply();
                currency.commit();
                session.commit();
                // The serial is recorded only after all commits succeed, so a failed attempt can
                // be resent with the same serial.
                payments.put(serial, payment);
                
                return payment;
            } finally {
                paymentInProgress = false;
            }
    }
    
    // wyszukuje formę płatności
    @SneakyThrows
    private SaleItemState findPaymentForm(SaleItemView currency, int id) {
            try {
                logger.log(Level.INFO, "Lista form płatności: ");
                for (int i = 0; i < paymentForms.getCount(); i++) {
                    PaymentFormEditor3 form;
                    form = paymentForms.openEditor(i, false);
                    logger.log(Level.INFO, ((i + 1) + " " + form.getName() + " " + paymentForms.getItem(i).toString()));
                }
                // pobierz płatność, płatności z komunikatu zaczynają się od 1 formularz od 0
                PaymentFormEditor3  form = paymentForms.openEditor(id - 1, false);
                // pobierz waluty i wyszukaj odpowiedniej formy
                for (int i = 0; i < currency.getPaymentCount(); i++) {
                	SaleItemState paymentState;
                    try {
                        paymentState = currency.getPayment(i);
                    } catch (Exception e) {
                        // Only the message of the original exception is kept.
                        throw new Exception(e.getMessage());
                    }
                    if (paymentState.getPaymentType().getName().equals(form.getName())) return paymentState;
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Błąd wiązania płatności: " + e.toString());
            	throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Brak_formy_platnosci"));
            }
            // Reached when no payment state in the currency has the form's name.
            throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Brak_formy_platnosci"));
    }
    
    // zwraca domyślną walutę
    @SneakyThrows
    private SaleItemView getDefaultCurrency() {
            // pobierz domyślną walutę
            SaleSession session = receipt.getSession();
            
            for (int j = 0; j < session.getCurrencyCount(); j++) {
                try {
                    SaleItemView currency = session.getCurrency(j);
                    if (!currency.isDefault()) continue;
                    return currency;
                } catch (Exception e) {
                }
            }
        throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.W_programie_nie_zdefiniowano_waluty_domyslnej"));
    }
    
    // zamyka paragon
    @SneakyThrows
    public void close(boolean commit) {
            synchronized (this) {
            // Closing is refused while a payment is running; otherwise cancelling blocks new
            // payments until the finally block clears it.
            if (paymentInProgress) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Trwa_juz_operacja_platnosci"));
            cancelling = true;
            }
            
            try {
                
                // Only an unfinished receipt is cancelled and has its coupons released; a finished
                // one is just disposed.
                if (receipt != null && !receipt.isFinished()) {
                    receipt.cancel(commit, null);
                    releaseCoupons();
                }
                if (receipt != null) {
                    receipt.dispose();
                    receipt = null;
                }
                // All per-receipt state is reset, so the next snapshot reports IDLE.
                items = null;
                currentItem = null;
                entries.clear();
                payments.clear();
                roundingTotal = TNumbersFactory.ZERO;
                paymentPending = false;
            } catch (Exception e) {
                // The error is shown to the operator through the assistant display, then rethrown
                // to the caller.
                context.request(MessageLevel.Error, DataType.None, DisplayTarget.Assistant, e.getLocalizedMessage(), true);
                throw e;
            } finally {
                cancelling = false;
            }
    }

    // kasuje płatności
    public void resetPayments() throws FlaggedException {
        // Coupons are released only for an unfinished receipt, and only this wrapper's payment
        // map, rounding and pending flag are cleared.
        if (receipt != null && !receipt.isFinished())
            releaseCoupons();
        payments.clear();
        roundingTotal = TNumbersFactory.ZERO;
        paymentPending = false;
    }
    
    /**
     * Needs an open receipt. The returned customer's name is the card number as read back from the
     * transaction context after the assignment.
     */
    public HTSCCustomer setCustomerId(String inCustomerId) {
		HTSCCustomer customer = new HTSCCustomer();
		receipt.getTransactionContext().assignCardNumber(inCustomerId, null);
		customer.setName(receipt.getTransactionContext().getCardNumber());
		return customer;
    }

    // wykonuje płatność terminalem
    @SneakyThrows
    private void runPaymentTerminal(String pmt, INumber kwota) {
        CardReader2 terminal = MainApplication.getFuelPumpLink().getService(pmt);
        CardPaymentPrompt prompt = new CardPaymentPrompt(context, terminal.requiresCardData());
        TransactionData request = buildPaymentRequest(pmt, kwota);

        // wykonaj predefiniowaną płatność
        TransactionHandler2 handler = terminal.createHandler(prompt);
        if (MonitoringFactory.builder != null) MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.sessionStartDescriptor, "");
        handler.processSession(request);
        if (MonitoringFactory.builder != null) MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, CardPaymentResources.paymentAcceptedDescriptor, String.valueOf(request.isSuccessful()));
        if (prompt.isCancelled()) { throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Anulowano_platnosc")); }
        if (!request.isSuccessful()) { throw new Exception(request.getErrorMessage()); }
    }

    // tworzy zapytanie o płatność
    private TransactionData buildPaymentRequest(String pmt, INumber amount) {
        // These defaults are used when a lookup throws; earlier lookups keep their values if a
        // later one fails.
        int registerId = 0;
        String space = "";
        Company unit = null;

        try {
            registerId = MainApplication.getDatabase().getCount();
            space = MainApplication.getDatabase().getCode();
            unit = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (Exception e) {
        }
        
        return PaymentFactory.createOperation(
        		CpdOperation.CPD_Sale,
        		false,
        		amount,
        		TNumbersFactory.ZERO,
        		MainApplication.getCardPrinter().getRegisterNumber(),
        		receipt.getDocumentNumber(),
        		registerId,
        		space,
        		unit,
        		pmt,
        		receipt.getPaymentSettings(),
        		MainApplication.getProgramTitle(),
				MainApplication.getVersion(),
				MainApplication.getLicenseDate());
    }

    // pobiera wartość płatności
    @SneakyThrows
    private INumber askCouponValue(SaleItemState paymentState, INumber balance) {
            // Spoof or empty-id types take a typed amount. Other types take a scanned code and are
            // valued by the registered coupon. Values above the balance are rejected unless the
            // payment type opens the drawer, while an equal value is accepted.
            INumber value = TNumbersFactory.ZERO;
            String pmt = paymentState.getPaymentType().getExternalId();
            // kupony wg różnych metod
            if (pmt.equals("Spoof") || pmt.length() == 0) {
                // poproś o kwotę, tylko że zastosuj klawiaturę numeryczną
                String query = MessageBundle4.forLocale(context.getSecondaryLanguage()).getMessage("TPosHTSCReceipt.Podaj_wartosc_bonu");
                // The typed value is requested as a Double on the assistant display; an empty
                // answer counts as cancelling the payment.
                String lookup = (String)context.request(MessageLevel.Info, DataType.Double, DisplayTarget.Assistant, query, true);
                if (lookup == null || lookup.length() == 0) { throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Anulowano_platnosc")); }
                value = TNumbersFactory.createNumber(lookup);
                if (value.compareTo(balance) == 1 && !paymentState.getPaymentType().isOpenDrawer()) {
                    throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Kwota_kuponu_przekracza_wartosc_do_zaplaty_Nie_mozna_wydawac_reszty"));
                }
            } else {
                // poproś o kod kuponu
                String query = MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Skanuj_bon_w_celu_dodania_do_paragonu");
                String lookup = (String)context.request(MessageLevel.Info, DataType.String, DisplayTarget.Client, query, true);
                if (lookup == null || lookup.length() == 0) throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Anulowano_platnosc"));

                // zapłać
                SaleLine3 coupon = applyCoupon(paymentState, lookup);
                // zwróć rzeczywistą wartość
                value = coupon.getTransaction().getAmount();
                if (value.compareTo(balance) == 1 && !paymentState.getPaymentType().isOpenDrawer()) {
                    // An accepted but oversized coupon is cancelled again, so no voucher stays
                    // registered after the error.
                    couponManager.cancel(coupon);
                    throw new Exception(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Kwota_kuponu_przekracza_wartosc_do_zaplaty_Nie_mozna_wydawac_reszty"));
                }
            }

            return value;
    }
    
	// dodaje bon do paragonu, bony PC-Loyalty są weryfikowane w serwisie
	public SaleLine3 applyCoupon(SaleItemState paymentState, String code) throws FlaggedException, RuleException2 {
		if ("PCLCouponsPmtService".equals(paymentState.getPaymentType().getExternalId())) {
			if (!MainApplication.getDialogFactory().isOnline()) {
				throw new FlaggedException("Brak serwisu PC-Loyalty.", false);
			}
			PcLoyaltyTerminal loyaltyService = MainApplication.getDialogFactory().getSettings();
			
			Voucher voucher = MainApplication.getSyncService().checkVoucher(code, loyaltyService.getCoupons(receipt.getTransaction())).getVoucher();

			// ustal ewentualnego kuponu przez Loyalty
			PaymentValue result = loyaltyService.applyAmount(new LoyaltyTransInfoAdapter((ReceiptEditor2)receipt), receipt.getTransaction(), voucher);
			if(result != null) {
				if(result.isValid()){
					SaleLine3 coupon = couponManager.registerCoupon(null, paymentState, voucher.getCode(), result.getValue(), receipt.getSaleId());
					result.getValue();
					return coupon;
				} else {
					throw new FlaggedException("Bon niezaakceptowany. " + result.getMessage(), false);
				}
			} else {
				throw new FlaggedException("Bon niezaakceptowany. W oparciu o istniejące pozycje transakcji oraz ich wartości, wprowadzony bon nie może zostać wykorzystany na tym paragonie.", false);
			}
		}

		SaleLine3 coupon;
		coupon = couponManager.registerCoupon(null, paymentState, code, receipt.getSession().getRemaining(), receipt.getSaleId());

		return coupon;
	}
    
    // anuluje kupony
    private void releaseCoupons() throws FlaggedException {
        // Each voucher is cancelled locally, and PC-Loyalty ones are also cancelled at the
        // service. A missing service or a failed cancel throws, so the remaining vouchers and the
        // final close are not reached.
        for (SaleLine3 coupon : couponManager.getVouchers()) {
            couponManager.cancel(coupon);
            
            if ("PCLCouponsPmtService".equals(coupon.getPaymentForm().getExternalId())) {
        		PcLoyaltyTerminal loyaltyService = MainApplication.getDialogFactory().getSettings();
        		if (loyaltyService == null) {
        			throw new FlaggedException(MessageBundle4.forLocale(context.getLanguage()).getMessage("TPosHTSCReceipt.Brak_serwisu_PC-Loyalty"), false);
        		}
        		
        		Transaction2 transaction = receipt.getTransaction();
        		// błąd wysyłania zapytania anulowania widoczny od razu jako wyjątek
        		loyaltyService.cancelCoupons(new LoyaltyTransInfoAdapter((ReceiptEditor2)receipt), transaction);
            }
        }
        couponManager.close();
    }

    // zapisuje paragon
    @SneakyThrows
    private boolean saveReceipt() {
            if (receipt == null) return false;
            if (items.count() == 0) return false;

            INumber balance = receipt.getSession().getRemaining();
            // zapis tylko gdy saldo nie jest dodatnie
            while (balance.signum() <= 0) {
                try {
                    // zapisz paragon
                    logger.log(Level.INFO, "Zapis paragonu");
                    /*
                     * zapis specyficzny mający umozliwic obsługe zdarzeń EngineListener, 
                     */
                    BlockingEngineListener listener = new BlockingEngineListener();
                    LoyaltyDialogs dialogs = new LoyaltyDialogs(this, null);
                    this.receipt.print(listener, dialogs, DocumentType6.RECEIPT);
                    // Waits until the listener reports that printing finished, so complete runs
                    // only afterwards.
                    listener.waitForCompletion();
                    receipt.complete();
                    close(true);
                    logger.log(Level.INFO, "Zapis paragonu zakończony");
                    return true;
                } catch (Exception e) {
                    logger.log(Level.INFO, "Błąd zapisu paragonu", e);
                    String query = MessageBundle4.forLocale(context.getSecondaryLanguage()).getMessage("TPosHTSCReceipt.Blad_aplikacji_POS") + e.getMessage();
                    String list = MessageBundle4.forLocale(context.getSecondaryLanguage()).getMessage("TPosHTSCReceipt.Probuj_ponownie") + ";" + MessageBundle4.forLocale(context.getSecondaryLanguage()).getMessage("TPosHTSCReceipt.Anuluj_paragon");
                    Integer choice = (Integer)context.request(MessageLevel.Info, DataType.List, DisplayTarget.Assistant, query, list, false);
                    // No answer is treated as the first option, so the save is tried again.
                    if (choice == null) { choice = 0; }
                    // The second option closes the receipt without commit and rethrows, which
                    // getSnapshot reports as ERROR.
                    if (choice == 1) {
                        close(false);
                        throw new Exception(e);
                    }
                }
            }
            // Reached only when the balance is still positive.
            return false;
    }
}
