/*
 * Drives a sale receipt from JSON requests. startTransaction opens a fresh receipt and attaches a
 * loyalty card. calculate opens another receipt, adds each listed position and returns the
 * computed sale data. closeTransaction checks the number and total of that open receipt, sets the
 * buyer's tax number, adds the payment and prints. The receipt, its line list and the current line
 * editor are shared fields that openReceipt sets and cancelReceipt clears, so each new open
 * discards the previous receipt.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class FiscalReceiptHandler {
    private ApiService editorSession;
    private Logger2 terminal;
    private SaleTransaction receipt;
    private ReceiptRepository cancelHandler;
    private SaleLine editor;
    private ReceiptDataMapper responder;

    FiscalReceiptHandler(ApiService apiService, Logger2 logger,
                         ReceiptDataMapper mapper) {
        this.editorSession = apiService;
        this.terminal = logger;
        this.responder = mapper;
    }

    /**
     * Any failure, including one from opening the receipt, is wrapped in ApiException2. The card
     * code is optional, and a null or empty code leaves the customer unset.
     */
    public void startTransaction(JsonObject request)
            throws ApiException2 {
        try {
            this.openReceipt();
            String loyaltyCard = request.optString("loyaltyCardCode");
            this.addLoyaltyCard(loyaltyCard);
        } catch (Exception ex) {
            throw new ApiException2(ex);
        }
    }

    /**
     * Each call starts from a new receipt, so positions from an earlier call are not carried over.
     * Every element of positions needs productId and quantity. A position that cannot be scanned
     * aborts the whole request with ITEM_NOT_FOUND. The receipt stays in the fields for a later
     * closeTransaction.
     */
    public JsonObject calculate(JsonObject request)
            throws ApiException2 {
        try {
            this.openReceipt();
            String loyaltyCard = request.optString("loyaltyCardCode");
            this.addLoyaltyCard(loyaltyCard);
            JsonArray positions = request.getArray("positions");
            for (int i = 0; i < positions.length(); ++i) {
                JsonObject position = positions.getObject(i);
                int productId = position.getInt("productId");
                double movement = position.getDouble("quantity");
                this.addProduct(productId, movement);
            }
            this.finishEditing();
            return this.responder.buildSaleData(this.cancelHandler, this.receipt);
        } catch (Exception ex) {
            throw new ApiException2(ex);
        }
    }

    public JsonObject closeTransaction(JsonObject request) {
        try {
            try {
                double documentTotalPrice = request.getDouble("documentTotalPrice");
                String transactionNumber = request.getString("transactionNumber");
                int paymentFormId = request.getInt("paymentFormId");
                // Optional fields default to an empty printer number, a fiscal print and no
                // contractor. With no contractor the tax number stays empty, and setCustomerNip
                // then does nothing.
                String uniquePrinterNumber = request.optString("uniquePrinterNumber",
                        "");
                boolean fiscal = request.optBoolean("fiscal", true);
                JsonObject contractorDetails = request.optObject("contractorDetails");
                String nip = "";
                if (contractorDetails != null) {
                    nip = contractorDetails.optString("nip");
                }
                // All checks run before anything on the receipt changes: a receipt must be held,
                // and its document number must equal transactionNumber read as an int.
                if (this.receipt == null) {
                    throw new Exception("Brak rozpoczętej transakcji w systemie");
                }
                if (this.receipt.getDocumentNumber() != StringUtils.toInt(transactionNumber, 0)) {
                    throw new Exception("Brak transakcji o podanym numerze " +
                            "w systemie");
                }
                // Both totals are compared as doubles with no tolerance, so 12.5 against 12.5
                // passes and 12.5 against 12.49 fails.
                if (TNumbersFactory.createNumber(documentTotalPrice)
                        .asDouble() != this.receipt.getTotal().asDouble()) {
                    throw new Exception("Niezgodna wartość paragonu");
                }
                // The tax number is set and the sale finished before the payment is added;
                // printing comes last.
                this.setCustomerNip(nip);
                this.finishEditing();
                this.addPayment(paymentFormId);
                LoyaltyResponse loyaltyResponse =
                        this.printReceipt(fiscal, uniquePrinterNumber);
                return this.responder.buildLoyaltyData(loyaltyResponse);
            } catch (Exception ex) {
                throw new ApiException2(ex);
            }
        } catch (Throwable throwable) {
            // ApiException2 is rethrown here without being declared by this method.
            throw sneakyThrow(throwable);
        }
    }

    private void openReceipt() throws ReceiptEditingException, ConfigException, ShiftException {
        // An open receipt without items is cancelled without printing and disposed before it is replaced below.
        if (this.receipt != null) {
            System.out.println("receiptEditor != NULL");
            if (this.cancelHandler != null &&
                    this.cancelHandler.count() != 0) {
                System.out.println("receiptCancel");
                this.cancelReceipt(true);
            } else {
                this.cancelReceipt(false);
            }
        }
        // The settings are read on every open, so a changed stock or price-change setting applies
        // from the next receipt.
        boolean negativeStockAllowed = ApplicationContext.getSettings().isNegativeStockAllowed();
        boolean priceChangeAllowed = ApplicationContext.getSettings().isPriceChangeAllowed();
        VdprMode vdprMode = ApplicationContext.getSettings().getVdprMode();
        // The ReceiptCallbacks passed here let the receipt ask the session manager for scheduled
        // price levels.
        this.receipt =
                ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES,
                        true, negativeStockAllowed,
                        false, true, true,
                        false, new ReceiptCallbacks(this),
                        false, priceChangeAllowed, false, TNumbersFactory.ZERO,
                        TNumbersFactory.ZERO, false,
                        CheckIngredientsMode.NO, false,
                        false, false, false,
                        false, false, vdprMode,
                        0, false);
        this.receipt.begin();
        // After begin, the line list and a single line editor are cached; addProduct reuses that
        // editor for every position.
        this.cancelHandler = this.receipt.getLines();
        this.editor = this.cancelHandler.newLine(true);
        this.receipt.getTransactionContext();
    }

    /**
     * Looks up the product record by id, takes its barcode and scans that barcode on the cached
     * editor with a DishSetItem carrying the quantity. The scan therefore runs without prompts,
     * and a quantity of 0 becomes 1. Any outcome other than PRODUCT_FOUND throws ITEM_NOT_FOUND;
     * otherwise the line is committed.
     */
    private void addProduct(int productId, double quantity) throws ReceiptEditingException, ReceiptEditingWarning, DataException {
        Value2
                partnerProductId = UdrIdFactoryProvider.create().intId(productId);
        String ean = ReceiptRefundFactory.createSaleEditor(MainApplication
                .getDatabase().getDevice().peekRecord(partnerProductId)).getBarcode();
        if (this.editor.getProvider().scan(ean,
                new DishSetItem(quantity),
                AddMode.NO, false) !=
                ScanOutcome.PRODUCT_FOUND) {
            throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND);
        }
        this.editor.commit();
    }

    /**
     * A null or empty tax number leaves the receipt unchanged. A non-empty one must pass
     * isKnownCode, or an ApiException2 escapes unchecked.
     */
    private void setCustomerNip(String nip) {
        try {
            try {
                if (nip == null || nip.length() <= 0) {
                    return;
                }
                if (!ApplicationContext.getInstance().isKnownCode(nip)) {
                    throw new Exception("NIP niepoprawny");
                }
                this.receipt.getTransactionContext().setNip(nip);
            } catch (Exception ex) {
                throw new ApiException2(ex);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A non-empty code first clears any customer already on the transaction context and then
     * assigns the card, so a later card replaces an earlier one. Failures become ApiException2
     * carrying only the message text.
     */
    private void addLoyaltyCard(String cardCode) throws ApiException2 {
        try {
            if (cardCode != null && cardCode.length() > 0) {
                if (!this.receipt.getTransactionContext().isEmpty()) {
                    this.receipt.getTransactionContext().resetCustomer(true, true);
                }
                this.receipt.getTransactionContext().assignCardNumber(cardCode, null);
            }
        } catch (Exception ex) {
            throw new ApiException2("Błąd dodania karty: " +
                    ex.getLocalizedMessage());
        }
    }

    private void finishEditing() throws ReceiptEditingException {
        this.receipt.finishSale();
    }

    /**
     * Pays the whole remaining amount by adding it to whatever the card payment entry already
     * holds. For example, 20 remaining and 0 held gives 20. The entry, the currency and the
     * payment session are then committed in that order.
     */
    private void addPayment(int paymentFormId) throws PhoneException, SaleException, ReceiptEditingException {
        INumber amount = this.receipt.getSession().getRemaining();
        SaleSession payments = this.receipt.getSession();
        SaleItemView defaultCurrency =
                this.responder.findDefaultCurrency(this.receipt);
        SaleItemState cardPayment =
                this.responder.findCardPayment(defaultCurrency);
        cardPayment.setAmount(cardPayment.getAmount().add(amount));
        cardPayment.apply();
        defaultCurrency.commit();
        payments.commit();
    }

    /**
     * Only an unfinished receipt is cancelled, but any held receipt is disposed, and then all
     * three fields are cleared. Any other exception is logged as severe instead of being thrown.
     */
    private void cancelReceipt(boolean shouldPrint) {
        try {
            if (this.receipt != null && !this.receipt.isFinished()) {
                try {
                    this.receipt.cancel(shouldPrint, null);
                } catch (ReceiptEditingException ex) {
                    // a failed cancel still lets the receipt be disposed below
                }
            }
            if (this.receipt != null) {
                this.receipt.dispose();
                this.receipt = null;
            }
            this.cancelHandler = null;
            this.editor = null;
        } catch (Exception ex) {
            this.terminal.log(Level.SEVERE, "Błąd anulowania paragonu", ex);
        }
    }

    /**
     * With no lines it returns an empty response and leaves the receipt held. Otherwise it sets
     * totals built from the fiscal flag and printer number, prints with a collecting callback,
     * waits for it, and completes the receipt. It then copies the messages, the points (amountTwo)
     * and the balance (amountOne) into the response.
     */
    private LoyaltyResponse printReceipt(boolean fiscal, String printerNumber) {
        try {
            if (this.receipt == null) {
                throw new Exception("Nieotwarty paragon");
            }
            LoyaltyResponse loyaltyResponse = new LoyaltyResponse();
            if (this.cancelHandler.count() == 0) {
                return loyaltyResponse;
            }
            this.receipt.setTotals(this.responder.createConstantTaxRate(fiscal,
                    printerNumber));
            OperationCallback dummyCallback =
                    new OperationCallback();
            LoyaltyCallbackAdapter loyaltyCallback =
                    this.responder.createLoyaltyCallback(this.editorSession);
            this.receipt.print(dummyCallback, loyaltyCallback,
                    DocumentType6.RECEIPT);
            // Blocks with no timeout. A print error recorded by the callback is rethrown here,
            // which skips complete and the cleanup below.
            dummyCallback.awaitCompletion();
            this.receipt.complete();
            loyaltyResponse.setCustomerMessages(dummyCallback.getMessages());
            loyaltyResponse.setTransactionPoints(dummyCallback.getAmountTwo());
            loyaltyResponse.setBalance(dummyCallback.getAmountOne());
            loyaltyResponse.setPrintText(this.receipt.getSaleTexts());
            // Releases the receipt and clears the fields so the next request starts fresh.
            this.cancelReceipt(true);
            return loyaltyResponse;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
