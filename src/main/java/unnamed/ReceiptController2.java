/*
 * Exposes the sale engine's receipt model to a PosEngine host. The host opens a receipt, scans
 * items into one working line, changes prices and discounts, sets a customer card and payments,
 * then prints and completes or cancels the sale. The fields receipt, cart and cartView are set
 * together by openReceipt and cleared together by resetReceipt, so most calls need an open receipt
 * first. Money arrives as integers and is scaled down: cents are divided by 100, and item prices
 * by 1000. The converter turns values back into cents or thousandths. Failures are usually logged
 * and rethrown, and @SneakyThrows lets checked exceptions pass without being declared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.postpiscan.Audience;
import pl.com.galnolix.postpiscan.CurrencyData;
import pl.com.galnolix.postpiscan.Customer;
import pl.com.galnolix.postpiscan.GlobalPropertiesData;
import pl.com.galnolix.postpiscan.InputMode;
import pl.com.galnolix.postpiscan.ItemDetailsData;
import pl.com.galnolix.postpiscan.PosEngine;
import pl.com.galnolix.postpiscan.PosErrorCode;
import pl.com.galnolix.postpiscan.PosException;
import pl.com.galnolix.postpiscan.PosStatusData;
import pl.com.galnolix.postpiscan.PriceData;
import pl.com.galnolix.postpiscan.SaleItem;
import pl.com.galnolix.postpiscan.WeighedItemData;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptController2 {
    private PostPisHostController context;
    private PosEngine dialog;
    private Logger2 logger;
    private ReceiptMapper converter;
    private CashierOperations4 reports;
    /**
     * Current sale; null before openReceipt and after resetReceipt.
     */
    private SaleTransaction receipt;
    /**
     * Line repository of receipt, taken once in openReceipt; removeItem reaches the same lines
     * through receipt.getLines().
     */
    private ReceiptRepository cart;
    /**
     * Single selected working line; every scan goes through its provider, and only addItem commits
     * it to the sale.
     */
    private SaleLine cartView;
    private String cashierId;
    private boolean printFlag;
    /**
     * Only stored by setMode.
     */
    private int mode;
    /**
     * Customer snapshot reported by buildPrintRequest; null when no card is set.
     */
    private Customer cardData;

    /**
     * Only builds the mapper; no receipt exists until openReceipt is called.
     */
    ReceiptController2(PostPisHostController context, PosEngine dialog, Logger2 logger, boolean flag, CashierOperations4 operations) {
        this.context = context;
        this.dialog = dialog;
        this.logger = logger;
        this.converter = new ReceiptMapper(this.dialog, this.logger, flag);
        this.reports = operations;
    }

    public GlobalPropertiesData getTerminalInfo() {
        GlobalPropertiesData props = new GlobalPropertiesData();
        List<Integer> ages = new ArrayList();
        ages.add(18);
        CurrencyData currentCurrency = new CurrencyData();
        currentCurrency.rate = 1.00D;
        currentCurrency.code = "PLN";
        currentCurrency.decimals = 2;

        // The two reads share one try block, so if the register number is read and the shop number
        // fails, cashRegisterId is set but storeId is not.
        try {
            props.cashRegisterId = Integer.toString(MainApplication.getCardPrinter().getRegisterNumber());
            props.storeId = Integer.toString(MainApplication.getDatabase().getShopNumber());
        }catch (Exception e) {
            // identifiers stay unset when they cannot be read
        }
        props.localCurrency = currentCurrency;
        props.ageVerificationLimits = ages;
        props.weighingUnit = "kg";
        return props;
    }

    public PosStatusData buildPrintRequest(boolean forceOpen) {
        PosStatusData data = new PosStatusData();
        // Mapped from the current receipt and cart, so the snapshot reflects the last committed
        // state of the open sale.
        data.transaction = this.converter.mapReceipt(this.receipt, this.cart);
        data.status = this.converter.resolveOperatorState(forceOpen, this.receipt);
        data.errorStatus = null;
        data.voidTransactionAllowed = true;
        data.addItemAllowed = true;
        data.addItemByDepartmentAllowed = true;
        data.addEtopupAllowed = false;
        data.preparePaymentAllowed = true;
        data.unpreparePaymentAllowed = false;
        data.customerCardAllowed = true;
        data.addCouponAllowed = false;
        data.addVoucherAllowed = false;
        data.addRefundAllowed = false;
        data.storeTransactionAllowed = false;
        data.loanAllowed = true;
        data.pickupAllowed = true;
        data.balanceChangedAllowed = false;
        data.tillReportAllowed = false;
        data.directModeAllowed = false;
        data.tenderDescriptors = this.converter.getPaymentMethods();
        data.printableDocumentIds = new ArrayList();
        data.offline = false;
        data.trainingMode = false;
        data.customer = this.cardData;
        // These codes are the only two setReceiptDiscount acts on: "tp" is a rate and "ta" is an
        // amount.
        List<String> discounts = new ArrayList();
        discounts.add("tp");
        discounts.add("ta");
        data.allowedBlanketDiscounts = discounts;
        // Each name here is a code dispatched by runSpecialOperation, which also accepts
        // "voidLastItem".
        List<String> functions = new ArrayList();
        functions.add("fiscalReport");
        functions.add("cashStatusReport");
        functions.add("cardPaymentReceipts");
        functions.add("cardPaymentLastTransaction");
        functions.add("cardPaymentDayReport");
        data.enabledSpecialFunctions = functions;
        return data;
    }

    public void openReceipt(String cashier, boolean flag) throws ReceiptEditingException, ConfigException, ShiftException {
        // Any previous sale is cancelled and disposed before it is replaced, so two receipts are
        // never open at once.
        if (this.receipt != null) {
            this.receipt.cancel(true, (List)null);
            this.receipt.dispose();
        }
        boolean takeoutMode = ApplicationContext.getSettings().isTakeawayMode();
        // The ReceiptCallback ties the new sale to the session's price-level schedule; takeaway
        // mode comes from the settings.
        this.receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, takeoutMode, false, true, true, false, new ReceiptCallback(this), false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        this.receipt.begin();
        this.cart = this.receipt.getLines();
        // One line is created and selected; later scans overwrite it until a commit records it.
        this.cartView = this.cart.newLine(true);
        this.cartView.setSelected(true);
        this.receipt.getTransactionContext();
        // The cashier and flag are kept per receipt, and the card is cleared because it belongs to
        // the previous sale.
        this.cashierId = cashier;
        this.printFlag = flag;
        this.cardData = null;
    }

    /**
     * Looks a code up without adding it to the sale, opening a receipt for cashier "PL" if no
     * working line exists. A customer-card result raises PosException with ERROR_IS_CUSTOMERCARD,
     * so the host can treat it as a card. Any other outcome that is not PRODUCT_FOUND is logged
     * and thrown as a plain exception. Price fields are returned in cents.
     */
    @SneakyThrows
    public ItemDetailsData lookupProduct(String barcode, boolean economyEnabled) {
        if (this.cartView == null) {
            this.openReceipt("PL", false);
        }

        ScanResultProvider provider = this.cartView.getProvider();
        SaleItem3 item = new SaleItem3(barcode, (INumber)null, (INumber)null, economyEnabled);
        ScanOutcome outcome = provider.scan(barcode, item, ApplicationContext.getSettings().getAddMode(), false);
        if (outcome == ScanOutcome.CUSTOMER_CARD_FOUND) {
            throw new PosException("Karta klienta", PosErrorCode.ERROR_IS_CUSTOMERCARD);
        }

        if (outcome != ScanOutcome.PRODUCT_FOUND) {
            this.logger.log(Level.INFO, "Nie znaleziono produktu - " + barcode);
            throw new Exception("Nie znaleziono produktu - " + barcode);
        }

        ItemDetailsData data = new ItemDetailsData();
        data.itemId = String.valueOf(this.cartView.getProductNumber());
        data.itemDescription = SaleItem3.stripMarkers(this.cartView.getProvider().getProduct().getName());
        data.itemPrice = this.converter.toCents(this.cartView.getPrice());
        data.referencePricePerUnit = this.converter.toCents(this.cartView.getProvider().getProduct().getUnitCost());
        data.referenceUnit = null;
        data.taxDescription = this.cartView.getProvider().getProduct().getVat().getLabel();
        data.highRisk = SaleItem3.isVolumeRequired(this.cartView.getProvider().getProduct());
        data.minimumCustomerAge = SaleItem3.getArticleCount(this.cartView.getProvider().getProduct());
        // Weighing is required for weighted products, or when the scan marked the item as loaded.
        data.weighingRequired = SaleItem3.isWeighted(this.cartView.getProvider().getProduct()) || item.isItemLoaded();
        data.priceEntryRequired = SaleItem3.hasZeroGrossValue(this.cartView.getProvider().getProduct());
        data.quantityEntryRequired = SaleItem3.isQuantityRequired(this.cartView.getProvider().getProduct());
        data.priceOverrideAllowed = this.cartView.getProvider().getProduct().isPriceChangeAllowed();
        // When the scan produced a quantity, that quantity serves as the security weight in
        // thousandths, and weighing is no longer required.
        if (item.hasNonZeroQuantity()) {
            data.securityWeight = this.converter.toThousandths(this.cartView.getQuantity());
            // 2.5% of the weight, at least 1
            data.securityWeightTolerancePermille = (int)((double)this.converter.toThousandths(this.cartView.getQuantity()) * 0.025D);
            // For example, a security weight of 1200 gives a tolerance of 30. Any value below 40
            // truncates to 0 and is raised here to 1.
            if (data.securityWeightTolerancePermille == 0) {
                data.securityWeightTolerancePermille = 1;
            }

            data.weighingRequired = false;
            data.tareWeight = 1;
        }

        return data;
    }

    /**
     * Prices a weighed product without adding it. The weight is used unscaled, and the price is
     * divided by 1000 to two decimals, so 12990 becomes 12.99. Because AddMode.NO is used and
     * nothing is committed, the sale is unchanged. The host gets the line price in cents and the
     * quantity formatted with two decimals. Failures, including a null argument, are logged and
     * rethrown.
     */
    @SneakyThrows
    PriceData weighItem(String barcode, String plu, Integer weightKilograms, Integer priceKilograms) {
        try {
            if (this.receipt == null) {
                throw new Exception("Nieotwarty paragon");
            }

            INumber quantityNumber = TNumbersFactory.createNumber(weightKilograms.intValue());
            INumber priceNumber = TNumbersFactory.createNumber(priceKilograms.intValue()).divideStd(TNumbersFactory.THOUSAND, 2);
            if (this.cartView.getProvider().scan(plu, new SaleItem3(plu, quantityNumber, priceNumber, false), AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
                throw new Exception("Brak towaru");
            }

            PriceData data = new PriceData();
            data.finalPrice = this.converter.toCents(this.cartView.getPrice());
            data.itemAmount = this.cartView.getQuantity().toStringFormatted("0.00");
            return data;
        } catch (Exception ex) {
            this.logger.log(Level.INFO, "Błąd ważenie towaru - " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Scans the PLU with the settings' price scale and no quantity, then reports the line price
     * and unit cost in cents. It also reports the line quantity as gross weight and the product
     * weight as net weight, both in thousandths. The line is not committed.
     */
    @SneakyThrows
    public WeighedItemData getItemWeightInfo(String tare, String plu) {
        try {
            if (this.receipt == null) {
                throw new Exception("Nieotwarty paragon");
            }

            INumber priceNumber = MainApplication.getSettings().getPriceScale();
            if (this.cartView.getProvider().scan(plu, new SaleItem3(plu, (INumber)null, priceNumber, false), AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
                throw new Exception("Brak towaru");
            }

            WeighedItemData data = new WeighedItemData();
            data.itemId = String.valueOf(this.cartView.getProductNumber());
            data.finalPrice = this.converter.toCents(this.cartView.getPrice());
            data.referencePricePerUnit = this.converter.toCents(this.cartView.getProvider().getProduct().getUnitCost());
            data.grossWeight = this.converter.toThousandths(this.cartView.getQuantity());
            data.netWeight = this.converter.toThousandths(this.cartView.getProvider().getProduct().getWeight());
            return data;
        } catch (Exception ex) {
            this.logger.log(Level.INFO, "Błąd podczas ważenie towaru - " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Tries every item even after a failure, so valid items are still added. Only the last failure
     * is rethrown; earlier ones are only logged by addItem. An empty list does nothing.
     */
    @SneakyThrows
    public void addItems(List<SaleItem> items) {
        Exception error = null;

        for (SaleItem item : items) {
            try {
                this.addItem(item);
            } catch (Exception ex) {
                error = ex;
            }
        }

        if (error != null) {
            throw error;
        }
    }

    /**
     * Adds one item. The quantity is used unscaled, and finalPrice is divided by 1000 to two
     * decimals. salesReturn is passed to the scan as the item's fourth argument. An unknown code
     * raises ReceiptEditingException ITEM_NOT_FOUND before the commit, so the sale keeps only the
     * items that were found.
     */
    @SneakyThrows
    public void addItem(SaleItem item) {
        try {
            if (this.receipt == null) {
                throw new ReceiptEditingException(ReceiptError.NONE);
            }

            String plu = item.itemCode;
            INumber quantity = TNumbersFactory.createNumber(item.quantity.intValue());
            INumber price = TNumbersFactory.createNumber(item.finalPrice.intValue()).divideStd(TNumbersFactory.THOUSAND, 2);
            boolean refund = item.salesReturn;
            if (this.cartView.getProvider().scan(plu, new SaleItem3(plu, quantity, price, refund), AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
                throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
            }

            // Commits the scanned line to the sale after a successful scan.
            this.cartView.commit();
        } catch (Exception ex) {
            this.logger.log(Level.INFO, "Błąd dodawania towaru - " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Changes the unit price of the first readable line whose product number matches the PLU;
     * value is in cents. With a price of 10.00 and value 2000 (20.00): newprice gives 20.00,
     * newpricepercent gives 10.00 × 0.20 = 2.00, and reductionpercent gives 8.00. A null type or a
     * zero value does nothing. An unrecognised type still sets and commits the unchanged price.
     */
    public void setItemPrice(String plu, String discountType, long value) throws ReceiptEditingException, ReceiptEditingWarning {
        if (discountType != null && value != 0L) {
            INumber number = TNumbersFactory.createNumber(value).divideStd(TNumbersFactory.HUNDRED, 2);
            ReceiptRepository cart = this.cart;

            for(int i = 0; i < cart.count(); ++i) {
                SaleLine line;
                try {
                    line = cart.getSaleLine(i);
                } catch (ReceiptEditingException err) {
                    continue;
                }

                // A non-numeric PLU parses to -1; lines that cannot be read are skipped rather
                // than failing the whole search.
                if (line.getProductNumber() == StringUtils.toInt(plu, -1)) {
                    INumber price = line.getPrice();
                    INumber newPrice = price;
                    if (discountType.toLowerCase().equals("newprice")) {
                        newPrice = number;
                    } else if (discountType.toLowerCase().equals("reduceprice")) {
                        newPrice = price.subtract(number);
                    } else if (discountType.toLowerCase().equals("newpricepercent")) {
                        newPrice = price.multiply(number.divideStd(TNumbersFactory.HUNDRED, 2));
                    } else if (discountType.toLowerCase().equals("reductionpercent")) {
                        newPrice = price.subtract(price.multiply(number.divideStd(TNumbersFactory.HUNDRED, 2)));
                    }

                    line.setUnitPrice(newPrice);
                    line.commit();
                    break;
                }
            }

        }
    }

    /**
     * Discounts the first line whose product number matches the PLU. Type "a" is an amount in
     * cents, so 250 gives 2.50. Type "p" passes the number unscaled as a rate, so 15 stays 15. Any
     * other type returns without change once a matching line is found. A null type or a zero
     * discount does nothing.
     */
    public void setItemDiscount(String plu, String discountType, long discount) throws ReceiptEditingException, ReceiptEditingWarning {
        if (discountType != null && discount != 0L) {
            INumber value = TNumbersFactory.createNumber(discount);
            ReceiptRepository cart = this.cart;

            for(int i = 0; i < cart.count(); ++i) {
                SaleLine line;
                try {
                    line = cart.getSaleLine(i);
                } catch (ReceiptEditingException err) {
                    continue;
                }

                if (line.getProductNumber() == StringUtils.toInt(plu, -1)) {
                    DiscountMode mode;
                    if (discountType.toLowerCase().equals("a")) {
                        mode = DiscountMode.VALUE;
                        value = value.divideStd(TNumbersFactory.HUNDRED, 2);
                    } else {
                        if (!discountType.toLowerCase().equals("p")) {
                            return;
                        }

                        mode = DiscountMode.RATE;
                    }

                    line.applyDiscount(mode, value, true, DiscountSource2.NOT_DEFINED);
                    line.commit();
                    break;
                }
            }

        }
    }

    /**
     * Applies a discount to the whole receipt using the codes that buildPrintRequest advertises.
     * "ta" is an amount in cents, so 500 gives 5.00, and "tp" is an unscaled rate. Other codes, a
     * null code or zero are ignored. The receipt must be open.
     */
    public void setReceiptDiscount(String discountType, long discount) throws ReceiptEditingException {
        if (discountType != null && discount != 0L) {
            INumber value = TNumbersFactory.createNumber(discount);
            DiscountMode mode;
            if (discountType.toLowerCase().equals("ta")) {
                mode = DiscountMode.VALUE;
                value = value.divideStd(TNumbersFactory.HUNDRED, 2);
            } else {
                if (!discountType.toLowerCase().equals("tp")) {
                    return;
                }

                mode = DiscountMode.RATE;
            }

            this.receipt.applyDiscount(mode, value, DiscountSource2.NOT_DEFINED);
        }
    }

    /**
     * A null or empty code raises an exception. A card equal to the one already assigned is not
     * reassigned, but the snapshot is refreshed either way so buildPrintRequest reports current
     * data.
     */
    @SneakyThrows
    public void setCustomerCard(String cardCode) {
        if (cardCode != null && cardCode.length() != 0) {
            if (this.receipt.getTransactionContext() == null || !cardCode.equals(this.receipt.getTransactionContext().getCardNumber())) {
                this.receipt.getTransactionContext().assignCardNumber(cardCode, null);
            }

            this.saveCardData();
        } else {
            throw new Exception("Brak numeru karty");
        }
    }

    /**
     * Copies the customer name (null when there is no customer), the card number and the points
     * total into cardData; the country is fixed to "PL".
     */
    private void saveCardData() {
        Customer data = new Customer();
        data.name = this.receipt.getTransactionContext().getCustomer() != null ? this.receipt.getTransactionContext().getCustomer().getName() : null;
        data.cardNumber = this.receipt.getTransactionContext().getCardNumber();
        data.balance = this.receipt.getTransactionContext().getPointsTotal().asLong();
        data.countryCode = "PL";
        this.cardData = data;
    }

    /**
     * Only acts when the transaction context is not empty, and clears cardData so the status no
     * longer shows the card.
     */
    public void removeCustomerCard() throws ReceiptEditingException {
        if (!this.receipt.getTransactionContext().isEmpty()) {
            this.receipt.getTransactionContext().resetCustomer(true, true);
            this.cardData = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Removes only the first line matching the PLU; the loop stops there, so any later matches
     * stay.
     */
    public void removeItem(String plu) throws ReceiptEditingException {
        ReceiptRepository cart = this.cart;

        for(int i = 0; i < cart.count(); ++i) {
            SaleLine line;
            try {
                line = cart.getSaleLine(i);
            } catch (ReceiptEditingException err) {
                continue;
            }

            if (line.getProductNumber() == StringUtils.toInt(plu, -1)) {
                this.receipt.getLines().removeLine(i, true);
                break;
            }
        }

    }

    /**
     * Pays in cents, so 3000 becomes 30.00. Nothing happens when nothing remains to pay. A CARD
     * form ignores the given amount and charges the whole remaining total through the converter. A
     * CASH form adds the given amount, and any other form is logged and rejected. The form, then
     * the currency container, then the session are committed in that order.
     */
    @SneakyThrows
    public void addPayment(String paymentType, long value) {
        try {
            INumber remainingAmount = TNumbersFactory.ZERO;
            INumber total = this.receipt.getSession().getRemaining();
            INumber paymentAmount = TNumbersFactory.createNumber(value).divideStd(TNumbersFactory.HUNDRED, 2);
            if (total.signum() <= 0) {
                return;
            }

            SaleSession session = this.receipt.getSession();
            SaleItemView container = this.converter.findDefaultCurrency(this.receipt);
            SaleItemState item = this.converter.findPaymentByForm(container, paymentType);
            if (item.getPaymentType().getType() == PaymentFormType.CARD) {
                paymentAmount = total;
                this.converter.runPayment(item.getPaymentType().getCode(), total, this.receipt);
                item.setAmount(item.getAmount().add(total));
            } else {
                if (item.getPaymentType().getType() != PaymentFormType.CASH) {
                    this.logger.log(Level.SEVERE, "Nieobsługiwana forma płatności");
                    throw new Exception("Nieobsługiwana forma płatności");
                }

                item.setAmount(item.getAmount().add(paymentAmount));
            }

            // only an overpayment is kept, as a positive remainder
            INumber toPay = total.subtract(paymentAmount);
            // For example, with 50.00 due, 70.00 cash gives -20.00, turned into a remainder of
            // 20.00 that is set as amount paid. A payment of 30.00 gives 20.00, which becomes
            // zero, so no remainder is set. A card payment always yields zero.
            if (toPay.signum() < 0) {
                toPay = toPay.negate();
            } else if (toPay.signum() > 0) {
                toPay = TNumbersFactory.ZERO;
            }

            if (!toPay.isZero()) {
                container.setAmountPaid(toPay);
            }

            item.apply();
            container.commit();
            session.commit();
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, "Błąd podczas płatności - " + ex.getMessage());
            throw ex;
        }

    }

    /**
     * Cancels only an unfinished sale, passing the cancel flag on, then disposes it. It always
     * clears receipt, cart, working line and card. Afterwards calls that need a receipt fail,
     * except lookupProduct, which opens a new one.
     */
    public void resetReceipt(boolean cancel) throws ReceiptEditingException {
        if (this.receipt != null && !this.receipt.isFinished()) {
            this.receipt.cancel(cancel, (List)null);
        }

        if (this.receipt != null) {
            this.receipt.dispose();
            this.receipt = null;
        }

        this.cart = null;
        this.cartView = null;
        this.cardData = null;
    }

    /**
     * Does nothing for an empty NIP. A NIP that the application does not recognise as a known code
     * is rejected. Otherwise the NIP is logged and stored on the transaction context.
     */
    @SneakyThrows
    private void registerNip(String nip) {
        try {
            if (nip == null || nip.length() == 0) {
                return;
            }

            this.logger.log(Level.INFO, "Rejestracja NIP - " + nip);
            if (!ApplicationContext.getInstance().isKnownCode(nip)) {
                throw new Exception("NIP niepoprawny");
            }

            this.receipt.getTransactionContext().setNip(nip);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * When nip is true, the customer is asked whether to add a NIP. A failed entry repeats the
     * question only while the customer confirms a retry. The sale is finished whether or not a NIP
     * was stored. There must be an open receipt.
     */
    @SneakyThrows
    public void finishReceipt(boolean nip) {
        if (this.receipt != null) {
            if (nip) {
                while(true) {
                    try {
                        if (this.dialog.askConfirmation(Audience.CUSTOMER, "Czy dodać NIP na paragon?", null)) {
                            String value = this.dialog.askInput(Audience.CUSTOMER, InputMode.DIGIT_SEQUENCE, "Proszę podać NIP", null);
                            this.registerNip(value);
                        }
                        break;
                    } catch (Exception ex) {
                        if (!this.dialog.askConfirmation(Audience.CUSTOMER, "Operacja odrzucona: " + ex.getLocalizedMessage() + ". Czy ponowić?", null)) {
                            break;
                        }
                    }
                }
            }

            this.receipt.finishSale();
        } else {
            throw new Exception("Nieotwarty paragon");
        }

    }

    /**
     * Refused when the receipt has a card payment; otherwise every part of the sale session is
     * closed through closeAll.
     */
    @SneakyThrows
    public void cancelReceipt() {
        if (this.receipt != null) {
            if (this.converter.hasCardPayment(this.receipt)) {
                throw new Exception("Nie można anulować, paragon obłacony kartą");
            }

            this.receipt.getSession().closeAll();
        } else {
            throw new Exception("Nieotwarty paragon");
        }

    }

    /**
     * Does nothing without a receipt or lines, and returns without printing while an amount is
     * still due. The remaining amount is read once, and each retry of the loop reuses that value.
     * Printing, waiting for completion, completing and resetting must succeed in that order. On
     * failure the cashier may retry or cancel; a failed cancel can be retried or forced. Every
     * cancel ends in an exception, and the outer catch logs and rethrows it.
     */
    @SneakyThrows
    public void acceptReceipt() {
        try {
            if (this.receipt == null) {
                return;
            }

            INumber pending = this.receipt.getSession().getRemaining();
            if (this.cart.count() == 0) {
                return;
            }

            boolean cardPayment = this.converter.hasCardPayment(this.receipt);
            while(true) {
                try {
                    if (pending.signum() <= 0) {
                        WaitingCallback completion = new WaitingCallback();
                        DocumentFactory5 factory = this.converter.createLoyaltyHandler(this.context);
                        this.receipt.print(completion, factory, DocumentType6.RECEIPT);
                        // The sale is completed only after the print callback signals completion.
                        completion.awaitCompletion();
                        this.receipt.complete();
                        this.resetReceipt(true);
                    }

                    return;
                } catch (Exception ex) {
                    String text = "[" + ex.getLocalizedMessage() + "]. TAK - ponowna próba / NIE - próba anulowania";
                    if (!this.dialog.askConfirmation(Audience.CASHIER, text, null)) {
                        try {
                            // A reset with cancel set to false; the exception thrown next when it
                            // succeeds is a plain Exception, so it lands in the last catch below.
                            this.resetReceipt(false);
                            throw new Exception("Paragon został anulowany");
                        } catch (ReceiptEditingException err) {
                            text = "Błąd anulowania paragonu [" + err.getLocalizedMessage() + "].";
                            this.dialog.sendMessage(Audience.CASHIER, text);
                            StringUtils.pause(5000);
                            if (cardPayment) {
                                text = "Czy chcesz wymusić anulowanie paragonu? Pieniądze z karty pobrane! NIE - ponowna próba";
                            } else {
                                text = "Czy chcesz wymusić anulowanie paragonu?";
                            }

                            if (!this.dialog.askConfirmation(Audience.CASHIER, text, null)) {
                                // Declining the forced cancel returns to the top of the loop and
                                // tries printing again.
                                continue;
                            }

                            this.resetReceipt(true);
                            this.dialog.sendMessage(Audience.CASHIER, "Paragon został anulowany.");
                            StringUtils.pause(5000);
                            if (cardPayment) {
                                // Thrown from inside a catch, so it skips the sibling handlers and
                                // reaches the outer catch, which logs it.
                                throw new Exception("Paragon został anulowany. Pieniądze z karty mogły zostać pobrane, zweryfikuj na terminalu!");
                            }

                            throw new Exception("Paragon został anulowany.");
                        } catch (FlaggedException ex2) {
                            text = "Błąd anulowania paragonu [" + ex2.getLocalizedMessage() + "].";
                            this.dialog.sendMessage(Audience.CASHIER, text);
                            StringUtils.pause(5000);
                            if (cardPayment) {
                                text = "Czy chcesz wymusić anulowanie paragonu? Pieniądze z karty pobrane! NIE - ponowna próba";
                            } else {
                                text = "Czy chcesz wymusić anulowanie paragonu?";
                            }

                            if (!this.dialog.askConfirmation(Audience.CASHIER, text, null)) {
                                continue;
                            }

                            this.resetReceipt(true);
                            this.dialog.sendMessage(Audience.CASHIER, "Paragon został anulowany.");
                            StringUtils.pause(5000);
                            if (cardPayment) {
                                throw new Exception("Paragon został anulowany. Pieniądze z karty mogły zostać pobrane, zweryfikuj na terminalu!");
                            }

                            throw new Exception("Paragon został anulowany.");
                        } catch (Exception cancelError) {
                            this.dialog.sendMessage(Audience.CASHIER, "Paragon został anulowany.");
                            StringUtils.pause(5000);
                            throw new Exception("Paragon został anulowany");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, "Błąd akceptacji paragonu - " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Runs the special function named by code. The names match enabledSpecialFunctions in
     * buildPrintRequest, plus "voidLastItem", which works only while a cart exists. A null or
     * unknown code does nothing. Failures are logged and rethrown.
     */
    public void runSpecialOperation(String code) throws FiscalReportException, ReceiptEditingException {
        try {
            if (code == null) {
                return;
            }

            if (code.equals("voidLastItem") && this.cart != null) {
                this.cart.voidLast();
            } else if (code.equals("fiscalReport")) {
                this.reports.printDailyReport();
            } else if (code.equals("cashStatusReport")) {
                this.reports.showCashierInfo();
            } else if (code.equals("cardPaymentReceipts")) {
                this.reports.printReceipts();
            } else if (code.equals("cardPaymentLastTransaction")) {
                this.reports.executeOperation(CpdOperation.CPD_LastTransaction);
            } else if (code.equals("cardPaymentDayReport")) {
                this.reports.executeOperation(CpdOperation.CPD_DayReport);
            }
        } catch (Exception ex) {
            this.logger.log(Level.INFO, "Błąd operacji specjalnej - " + ex.getMessage());
            throw ex;
        }
    }
}
