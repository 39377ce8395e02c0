/*
 * Runs a self-service canteen till on top of the POS core. The constructor reads settings with
 * defaults and registers the controller as a database filter. It then builds the CanteenDisplay
 * and the VematCardReader, which share this controller. The flow is update() to log in and start
 * the terminal, then addItem or sellDefaultItem to fill the single reused sale, then payment,
 * receipt printing and closing. The card terminal is stopped while a receipt is edited and started
 * again once it is closed or cancelled. Most dialog methods show a confirm dialog on the display
 * and block in waitForAnswer.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import lombok.SneakyThrows;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class SalesController implements CashRegister2, Task, ConnectListener, MainWindow {

    /**
     * Settings section read only in the constructor; every key has a default there.
     */
    private final SectionParams config;
    private final Logger2 logger = LoggerFactory.createChildLogger("CNT", MainApplication.getLogger());
    /**
     * One PaymentSession2 reused for every receipt. It is opened by addItem or sellDefaultItem and
     * closed by payReceipt, cancelReceipt, logout or exit.
     */
    private final PaymentSession2 sale;
    /**
     * Assigned only after the database filter is registered, so the null checks in showError,
     * showList and showInfo cover callbacks that arrive before it exists.
     */
    CanteenDisplay display;
    VematCardReader paymentTerminal;
    private String panelDir;
    private String login;
    private String password;
    private String defaultPayment;
    private String defaultBarcode;
    private String colorBackground;
    private String colorText;
    private boolean showProgressPanel;
    private int progressPanelTimeout;
    private int progressPanelSize;

    SalesController(SectionParams params, ButtonTheme buttonTheme) {

        this.config = params;
        this.sale = new PaymentSession2();

        // The default is the working directory plus "cardPanels\\", using a Windows-style
        // backslash separator.
        this.panelDir = config.getStringOr("PanelDir", MainApplication.getConfiguration().getWorkingDir() + "cardPanels\\");
        this.login = this.config.getStringOr("Login", "1");
        this.password = this.config.getStringOr("Password", "1");
        // Expected forms are "Card:<service>" or a value containing "Cash". payReceipt takes the
        // service name after the colon, while sellDefaultItem accepts only values containing
        // "Card:Vemat".
        this.defaultPayment = this.config.getStringOr("DefaultPayment", "Card:Vemat");
        this.defaultBarcode = this.config.getStringOr("cfgDefaultBarcode", "1");
        this.colorBackground = this.config.getStringOr("ColorBackground", "15,15,15");
        this.colorText = this.config.getStringOr("ColorText", "255,255,255");
        this.showProgressPanel = this.config.getBooleanOr("ShowProgressPanel", true);
        // The configured value is in seconds and is stored in milliseconds: the default 10 becomes
        // 10000.
        this.progressPanelTimeout = this.config.getIntOr("ShowProgressPanelTimeout", 10) * 1000;
        this.progressPanelSize = this.config.getIntOr("ShowProgressPanelSize", 35);

        // Registered before the display exists, and dispose() removes it. The listener callbacks
        // below are all empty.
        MainApplication.getDatabase().addFilter(this);

        this.display = new CanteenDisplay(
                this,
                this.panelDir,
                this.colorBackground,
                this.colorText,
                this.showProgressPanel,
                this.progressPanelTimeout,
                this.progressPanelSize,
                buttonTheme);

        // The card reader gets its own "UposEft" section rather than this controller's section.
        SectionParams eftParams = ConfigFactory.createSectionAccessor(MainApplication.getConfiguration(), "UposEft");

        this.paymentTerminal = new VematCardReader(
                this,
                this.display,
                eftParams,
                MainApplication.getLogger(),
                MainApplication.getConfiguration().getWorkingDir());
    }

    @Override
    public EventQueueCallback createPanel(String title, int timeout, boolean askForConfirm, boolean askForCard, boolean chargeCustomer, boolean dropOffKey) {
        // All arguments are ignored; each call returns a fresh callback that wraps this
        // controller's logger with fixed values.
        return new EventQueueCallback(new LoggerAdapter2(this.logger), 0L, true, 0);
    }

    @Override
    public EventQueueCallback createPanelWithHandler(String title, int timeout, boolean askForConfirm, boolean askForCard, boolean chargeCustomer, boolean dropOffKey, KeyboardButton button) {
        return new EventQueueCallback(new LoggerAdapter2(this.logger), 0L, true, 0);
    }

    @Override
    public void showMessage(String title, String message) {
       this.display.showInfoDialog(title, message);
    }

    @Override
    public boolean askConfirmation(String title, String subTitle, String message, boolean exceptionMode) {
        // Only subTitle and message are shown; title and exceptionMode are not consulted. The call
        // blocks until the user answers.
        this.display.showConfirmDialog(subTitle, message);
        return this.display.waitForAnswer();
    }

    @Override
    public void showWarning(String title, String message) {
       display.showInfoDialog(title, message);
    }

    @Override
    public void showError(String message, String messageDetails, Exception exception) {
        // When no display exists yet, the error is only logged at SEVERE. The exception's text is
        // included in the log line.
        if(this.display != null) {
            this.display.showErrorDialog(message, messageDetails);
        } else {
            this.logger.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + message + " " + messageDetails + " " + exception.toString());
        }
    }

    @Override
    public void showList(String message, String messageDetails, List list) {
        if(this.display != null) {
            this.display.showErrorDialog(message, messageDetails);
        } else {
            this.logger.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + message + " " + messageDetails);
        }
    }

    @Override
    public void showInfo(String title, String message) {
        if(this.display != null) {
            this.display.showErrorDialog(title, message);
        } else {
            this.logger.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + title + " " + message);
        }
    }

    @Override
    public void showKeyboardDialog(IconProvider icon, Key2 type, String message, String label, String label1, String type1) {
    }

    @Override
    public YesNoOption createDialog(String title, String message) {
        // Delegates with a null icon, which createKeyboardDialog does not use anyway.
        return this.createKeyboardDialog(title, message, (Key2)null);
    }

    @Override
    public YesNoOption createKeyboardDialog(String title, String message, Key2 icon) {
        this.display.showConfirmDialog(title, message);
        if(this.display.waitForAnswer()) {
            return YesNoOption.YES;
        } else {
            return YesNoOption.NO;
        }
    }

    @Override
    public YesNoOption createLinkedDialog(String title, String message, IconProvider iconLabel, String yesLabel, String mode, IconProvider logLabel) {
        this.display.showConfirmDialog(title, message);
        if(this.display.waitForAnswer()) {
            return YesNoOption.YES;
        } else {
            return YesNoOption.NO;
        }
    }

    @Override
    public YesNoOption createKeyboardLinkedDialog(String title, String message, Key2 type, IconProvider yesLabel, String text) {
        this.display.showConfirmDialog(title, message);
        if(this.display.waitForAnswer()) {
            return YesNoOption.YES;
        } else {
            return YesNoOption.NO;
        }
     }

    @Override
    public void addPanel(String operation, JPanel panel) {
    }

    @Override
    public Dimension getPreferredSize() {
        // Reports a 0 by 0 preferred size.
        return new Dimension(0, 0);
    }

    @Override
    public void onDbTypeChanged(DatabaseMode dbMode) {
    }

    @Override
    public void onDbWriteModeChanged(ListenerB status) {
    }

    @Override
    public void onItemAdded(DatabaseEvent connection) {
    }

    @Override
    public void onItemRemoved(DatabaseEvent connection) {
    }

    @Override
    public void onDbStateChanged(ListenerD failure, Exception dbEx) {
    }

    @Override
    public void onError(Exception programEx) {
    }

    @Override
    public PosSession3 getSession() {
        return new PanelFactory(this);
    }

    @Override
    public Panel2 getPanel() {
        return DataPreloader.getInstance(this);
    }

    @Override
    public void update() throws PosOperationException {
        StringUtils.sleep(2000);
        MainApplication.getCoreService().endSession();
        try {
            this.login(this.login, this.password);
            this.display.show();
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, "Wystapił błąd podczas logowania operatora.", ex);
        }
        this.paymentTerminal.start();
    }

    @Override
    public void dispose() {
        MainApplication.getDatabase().removeFilter(this);
        this.paymentTerminal.stop();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void setStatus(boolean areDiscountAllowed, boolean arePriceChangesAllowed) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public SaleRef getSale() {
        return null;
    }

    @Override
    public void setSelection(Integer reason, boolean isPowerEnhanced) {
    }

    @SneakyThrows
    private void login(String login, String password) {

        ((DataPreloader) this.getPanel()).setCredentials(login, password);
        MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting, new ShiftOpenHandler(this));
        String errorMessage = ((DataPreloader) this.getPanel()).getLoginError();
        if (errorMessage != null) {
            throw new Exception("Błąd logowania: " + errorMessage);
        }
    }

    @SneakyThrows
    private void runCardPayment(INumber amount, String serviceName) {

        // searching for payment service
        CardReader2 fpService = MainApplication.getFuelPumpLink().getService(serviceName);
        // The service returned by getService is accepted only if its own name equals the requested
        // one.
        if (!fpService.getName().equals(serviceName)) {
            throw new ServiceException7("Serwis płatniczy nie został znaleziony: " + serviceName);
        }

        // setting payment listener
        DelegatingListener dialog = new DelegatingListener(this.display);

        // building transaction template
        TransactionData transaction = this.buildSale(amount);

        // accepting payment
        TransactionHandler2 handler = fpService.createHandler(dialog);
        // Monitoring is optional: both records are skipped when no builder is set.
        if (MonitoringFactory.builder != null) {
            MonitoringFactory.builder.addSimpleRecord(
                    ModuleRegistry.undefinedModule,
                    CardPaymentResources.sessionStartDescriptor,
                    "");
        }
        // Blocks while the terminal session runs; the result is read from the transaction and the
        // listener afterwards.
        handler.processSession(transaction);

        if (MonitoringFactory.builder != null) {
            MonitoringFactory.builder.addSimpleRecord(
                    ModuleRegistry.undefinedModule,
                    CardPaymentResources.paymentAcceptedDescriptor,
                    String.valueOf(transaction.isSuccessful()));
        }

        // payment cancelled
        if (dialog.isBusy()) {
            throw new Exception("Płatność anulowana");
        }

        // payment rejected
        if (!transaction.isSuccessful()) {
            throw new Exception("Płatność zakończona niepowodzeniem");
        }
    }

    private TransactionData buildSale(INumber amount) {

        int operatorNo = 0;
        String operatorName = "";
        Company company = null;

        try {
            // This lookup catches any Exception, while the next two catch only specific exception
            // types.
            operatorNo = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
        } catch (Exception ex) {
            this.logger.log(Level.WARNING, ex.getMessage());
        }

        try {
            operatorName = MainApplication.getCoreService().getSession().getOperator().getName();
        } catch (PosOperationException z) {
            this.logger.log(Level.WARNING, z.getMessage());
        }

        try {
            company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        } catch (ShiftException cub1) {
            this.logger.log(Level.SEVERE, cub1.getMessage());
        }

        // The second amount is fixed at zero. The register number comes from the card printer, and
        // the document number and payment settings come from the sale engine.
        return PaymentFactory.createOperation(
                CpdOperation.CPD_Sale,
                false,
                amount,
                TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(),
                this.sale.engine.getDocumentNumber(),
                operatorNo,
                operatorName,
                company,
                "",
                this.sale.engine.getPaymentSettings(),
                MainApplication.getProgramTitle(),
                MainApplication.getVersion(),
                MainApplication.getLicenseDate());
    }

    @Override
    @SneakyThrows
    public void addItem(String barcode, INumber amount) {

        try {

            // disable payment terminal
            this.paymentTerminal.stop();

            // create sale if not existent already
            if (!this.sale.isOpen()) {
                this.display.showMessage("Inicjalizacja nowego paragonu...", false);
                this.display.setProgressState(TaskState.PROCESSING);
                this.sale.open();
            }

            // addend by plu
            ScanResultProvider session = this.sale.paymentService.getProvider();
            // Price rule carrying the requested amount, built the same way as in sellDefaultItem.
            PriceRule rateInfo = new PriceRule(null, amount, null, 1000);
            try {
                // The "no product" exception thrown here is caught by the catch just below, so a
                // failed scan is also rolled back before being rethrown.
                if (session.scan(barcode, rateInfo, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
                    throw new Exception("Brak towaru o podanym kodzie");
                }
            } catch (Exception ex) {
                this.sale.paymentService.rollback();
                throw new Exception(ex);
            }

            // adding product to sale
            Product2 product = this.sale.paymentService.getProvider().getProduct();
            // An invalid VAT rate is rolled back before the product is committed, so only items
            // that pass this check stay on the receipt.
            if (!this.sale.paymentService.isVatRateValid()) {
                this.sale.paymentService.rollback();
                throw new Exception("Zła stawka VAT towaru: " + product.getName() + " lub nie podłączona drukarka");
            }
            this.sale.paymentService.commit();

            this.display.showMessage("Dodanie towaru: " + product.getName(), false);

        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, ex.toString());
            throw new Exception(StringUtils.getMessage(ex));
        }
    }

    @Override
    @SneakyThrows
    public void payReceipt() {

        this.display.disableWindow();

        // wymagam otwartego paragonu
        if (this.sale.isOpen()) {

            SaleSession editor = this.sale.engine.getSession();
            YesNoOption decision = YesNoOption.YES;
            PaymentFormType cashType = null;
            String cardName = null;
            boolean cardUsed = false;

            try {

                // checking default currency
                SaleItemView currency = this.sale.findDefaultCurrency();

                // setting payment method
                this.display.showMessage("Płatność za paragon...", false);
                if (this.defaultPayment.contains("Card")) {

                    cashType = PaymentFormType.CARD;
                    // Takes the text after the first colon: "Card:Vemat" gives indexOf 4 and
                    // substring from 5, which is "Vemat". Without a colon, indexOf is -1 and the
                    // whole string is used.
                    cardName = this.defaultPayment.substring(this.defaultPayment.indexOf(":") + 1, this.defaultPayment.length());

                    this.runCardPayment(TNumbersFactory.createNumber(this.sale.getBalance()), cardName);
                    // Set only after runCardPayment returns without throwing, so the "money taken
                    // from the card" warning appears only after a completed card payment.
                    cardUsed = true;
                    this.display.showMessage("Można zabrać kartę", false);
                    StringUtils.sleep(2000);

                } else if (this.defaultPayment.contains("Cash")) {
                    cashType = PaymentFormType.CASH;
                } else {
                    throw new Exception("Nie obsługiwany typ płatności: " + this.defaultPayment);
                }

                SaleItemState cashPayment = this.sale.findPaymentForm(currency, cashType, cardName);
                // Adds the outstanding balance to any amount already on that payment form: with
                // 5.00 already there and a balance of 12.50, the form gets 17.50.
                cashPayment.setAmount(cashPayment.getAmount().add(this.sale.getBalance()));
                cashPayment.apply();
                currency.commit();
                editor.commit();

                // Retries printing for as long as the user answers yes after an error. A no answer
                // restarts the terminal, closes the sale and resets the amount, then rethrows to
                // the outer catch.
                do {
                    try {

                        // closing sale
                        this.display.showMessage("Zapis oraz wydruk paragonu...", false);
                        WaitingListener waitingListener = new WaitingListener();
                        LoyaltyBridge loyaltyBridge = new LoyaltyBridge(this, this);
                        this.sale.engine.print(waitingListener, loyaltyBridge, DocumentType6.RECEIPT);
                        waitingListener.await();
                        this.sale.close();

                        // restart card payment terminal
                        this.paymentTerminal.start();

                        this.display.setProgressState(TaskState.COMPLETED);
                        this.display.showMessage("Płatność zakończona, zabierz paragon", false);
                        StringUtils.sleep(2000);
                        decision = YesNoOption.NO;

                    } catch (Exception ex) {
                        this.display.showConfirmDialog("Błąd aplikacji POS", "Błąd: " + StringUtils.getMessage(ex) + "\nCzy próbowac pownownie? W przeciwnym wypadku paragon zostanie anulowany.");
                        if (this.display.waitForAnswer()) {
                            decision = YesNoOption.YES;
                        } else {

                            // restart card payment terminal
                            this.paymentTerminal.start();

                            try {
                                this.sale.close();
                                this.display.resetAmount();
                            } catch (ReceiptEditingException hr) {
                                this.logger.log(Level.SEVERE, hr.getMessage(), hr);
                                this.display.showErrorDialog("Błąd aplikacji POS", "Anulowanie paragonu zakończone niepowodzeniem");
                            }
                            // Rethrows so the outer catch sets the ERROR state, re-enables the
                            // window and wraps the message.
                            throw ex;
                        }
                    }
                } while (decision == YesNoOption.YES);

            } catch (Exception ex) {
                this.display.setProgressState(TaskState.ERROR);
                this.display.enableWindow();
                this.logger.log(Level.SEVERE, ex.toString());
                if (cardUsed) {
                    this.display.showErrorDialog("Błąd aplikacji POS", "Wystapił błąd podczas zamykania paragonu. Pieniądze zostały pobrane z karty.");
                }
                throw new Exception("Błąd podczas akceptacji płatności:\n" + StringUtils.getMessage(ex));
            }

        }

        this.display.enableWindow();
        this.display.resetAmount();
    }

    @Override
    public void cancelReceipt() {
        if (this.sale.engine != null) {
            try {
                this.paymentTerminal.stop();
                this.paymentTerminal.start();
                this.sale.close();
                this.display.resetAmount();
            } catch (ReceiptEditingException hr) {
                this.logger.log(Level.SEVERE, hr.getMessage(), hr);
                this.display.showErrorDialog("Błąd aplikacji POS", "Anulowanie paragonu zakończone niepowodzeniem");
            }
        }
    }

    @Override
    public void logout() throws PosOperationException {
        // The sale close and the core logout are each attempted, and their failures are only
        // logged, so the core logout runs even if closing the sale fails.
        try {
            this.sale.close();
        } catch (ReceiptEditingException hr) {
            this.logger.log(Level.SEVERE, hr.getMessage(), hr);
        }
        try {
            MainApplication.getCoreService().logout(new NoOpSettings(this), true);
        } catch (LogoutException dek1) {
            this.logger.log(Level.SEVERE, dek1.getMessage(), dek1);
        }
    }

    @Override
    public void exit() {
        // Closes the sale and stops the terminal before releasing resources. System.exit(0) ends
        // the JVM, so nothing after this call runs.
        try {
            this.sale.close();
        } catch (ReceiptEditingException hr) {
            this.logger.log(Level.SEVERE, hr.getMessage(), hr);
        }
        this.paymentTerminal.stop();
        MainApplication.releaseResources();
        System.exit(0);
    }

    @Override
    public void printDailyReport() {
        try {

            YesNoOption decision = YesNoOption.YES;
            ConnectionControl printer;
            printer = ReceiptRefundFactory.createOperation(MainApplication.getCardPrinter());

            if (this.createDialog("Pytanie", "Czy na pewno chcesz wykonać raport dobowy fiskalny?") == YesNoOption.YES) {

                // sprawdz czy liczniki sprzedazy sa niezerowe
                if (!printer.isReady()) {
                    this.display.showErrorDialog("Błąd wydruku", "Liczniki sprzedaży na drukarce są zerowe. Nie można wykonać raportu dobowego");
                    return;
                }

                // wykonanie raportu dobowego
                printer.open();

                // po zakonczonym raporcie dobowym liczniki sprzedazy sa zerowe
                if (printer.isConnected()) {
                    // The follow-up question is asked only while the printer reports a connection;
                    // a NO answer shows an error dialog but the flow continues to close().
                    if (this.createDialog("Raport dobowy", "Czy raport dobowy został poprawnie wydrukowany?") == YesNoOption.NO) {
                        this.display.showErrorDialog("Błąd wydruku", "Liczniki sprzedaży po raporcie nie są zerowe. Nie można wykonać raportu dobowego");
                    }
                }

                printer.close();

                try {
                    // A shift lookup failure here is logged and the report event is not recorded.
                    MainApplication.getCashierEventSource().dailyFiscalReport(MainApplication.getCoreService().getSession().getOperator().getCode());
                } catch (PosOperationException z) {
                    this.logger.log(Level.SEVERE, "Nie zarejestrowano zdarzenia raportu dobowego", z);
                }
            }
        } catch (FiscalReportException ex) {
            this.logger.log(Level.INFO, "Błąd wydruk raportu fiskalnego", ex);
            this.display.showErrorDialog("Błąd wydruku", ex.toString());
        }
    }

    @Override
    public void printShiftReport() {

        try {

            Value2 operatorID;
            PosDataService shiftDataSet;

            MainApplication.getCoreService().getSession();
            operatorID = MainApplication.getCoreService().getSession().getOperator().getId();

            shiftDataSet = MainApplication.getDatabase().getCustomers();

            if (shiftDataSet.findPrice(operatorID) == ShiftStatus.SHIFT_STATUS_CLOSED
                    || shiftDataSet.findPrice(operatorID) == ShiftStatus.SHIFT_STATUS_OPEN) {

                // generowanie raportu
                SaleDocument2 shiftSales = shiftDataSet.findDocument(shiftDataSet.resolveStation(operatorID), null);

                SalesReport report = new SalesReport(shiftSales);
                MainApplication.getCardPrinter().addPayment(report);

            } else {
                this.display.showErrorDialog("Błąd wydruku", "Brak danych o zalogowanym kasjerze");
            }

        } catch (PosOperationException z) {
            this.logger.log(Level.INFO, "Kasjer niezalogowany", z);
            this.display.showErrorDialog("Błąd wydruku", "Niezalogowany kajser");
        } catch (Exception ex) {
            this.logger.log(Level.INFO, "Błąd wydruk raportu zamiany", ex);
            this.display.showErrorDialog("Błąd wydruku", ex.toString());
        }
    }

    @Override
    public INumber getReceiptTotal() {
        // Delegates to the shared sale, so the value is for whichever receipt is currently held.
        return this.sale.getBalance();
    }

    @Override
    public boolean isReceiptOpen() {
        return this.sale.isOpen();
    }

    public void sellDefaultItem() {
        
        this.display.disableWindow();
        
        YesNoOption decision = YesNoOption.YES;
        String cardName = null;
        boolean cardUsed = false;
        String barcode = this.defaultBarcode;
        INumber amount = TNumbersFactory.ONE;

        try {
            
            // create sale
            this.display.showMessage("Inicjalizacja nowego paragonu...", false);
            this.display.setProgressState(TaskState.PROCESSING);
            // Opens the sale unconditionally, unlike addItem, which first checks isOpen.
            this.sale.open();

            // addend by plu
            ScanResultProvider session = this.sale.paymentService.getProvider();
            PriceRule rateInfo = new PriceRule(null, amount, null, 1000);
            // A failed scan is not rolled back here; the outer catch performs the rollback.
            if (session.scan(barcode, rateInfo, AddMode.NO, false) != ScanOutcome.PRODUCT_FOUND) {
                throw new Exception("Brak towaru o podanym kodzie");
            }

            // adding product to sale
            Product2 product = this.sale.paymentService.getProvider().getProduct();
            if (!this.sale.paymentService.isVatRateValid()) {
                throw new Exception("Zła stawka VAT towaru: " + product.getName());
            }
            this.sale.paymentService.commit();
            this.display.showMessage("Dodanie towaru: " + product.getName(), false);

            //
            // closing document
            //
            PaymentFormType cashType = null;
            // setting payment method
            this.display.showMessage("Płatność za paragon...", false);
            if (this.defaultPayment.contains("Card:Vemat")) {

                cashType = PaymentFormType.CARD;
                // Card payment goes straight to the terminal for the receipt total instead of
                // through runCardPayment's service lookup, so cardName stays null below.
                this.paymentTerminal.pay(this.getReceiptTotal());
                
                cardUsed = true;
                this.display.showMessage("Można zabrać kartę", false);
                StringUtils.sleep(2000);

                // checking default currency
                SaleItemView currency = this.sale.findDefaultCurrency();

                SaleItemState cashPayment = this.sale.findPaymentForm(currency, cashType, cardName);
                SaleSession editor = this.sale.engine.getSession();
                // Adds the receipt total to the form's existing amount, as payReceipt does with
                // the balance.
                cashPayment.setAmount(cashPayment.getAmount().add(this.getReceiptTotal()));
                cashPayment.apply();
                currency.commit();
                editor.commit();

                do {
                    try {

                        // closing sale
                        this.display.showMessage("Zapis oraz wydruk paragonu...", false);
                        WaitingListener waitingListener = new WaitingListener();
                        LoyaltyBridge loyaltyBridge = new LoyaltyBridge(this, this);
                        this.sale.engine.print(waitingListener, loyaltyBridge, DocumentType6.RECEIPT);
                        waitingListener.await();
                        this.sale.close();

                        // restart card payment terminal
                        this.paymentTerminal.start();

                        this.display.setProgressState(TaskState.COMPLETED);
                        this.display.showMessage("Płatność zakończona, zabierz paragon", false);
                        StringUtils.sleep(2000);
                        decision = YesNoOption.NO;

                    } catch (Exception ex) {
                        this.display.showConfirmDialog("Błąd aplikacji POS", "Błąd: " + StringUtils.getMessage(ex) + "\nCzy próbowac pownownie? W przeciwnym wypadku paragon zostanie anulowany.");
                        if (this.display.waitForAnswer()) {
                            decision = YesNoOption.YES;
                        } else {
                            // A no answer leaves the loop by rethrowing to the outer catch, which
                            // restarts the terminal and rolls back.
                            throw ex;
                        }
                    }
                } while (decision == YesNoOption.YES);

            } else {
                throw new Exception("Nie obsługiwany typ płatności: " + this.defaultPayment);
            }

        } catch (Exception ex) {
            this.display.setProgressState(TaskState.ERROR);

            // restart card payment terminal
            this.paymentTerminal.start();

            try {
                // Rolls back pending edits on the payment service; a failure of the rollback
                // itself is only logged.
                sale.paymentService.rollback();
            } catch (ReceiptEditingException hr) {
                this.logger.log(Level.SEVERE, hr.toString());
            }

            this.logger.log(Level.SEVERE, ex.toString());
            if (cardUsed) {
                this.display.showErrorDialog("Błąd aplikacji POS", "Wystapił błąd podczas zamykania paragonu. Pieniądze zostały pobrane z karty.");
            }
            this.display.showErrorDialog("Błąd podczas sprzedaży towaru", StringUtils.getMessage(ex));
        }
        
        // Clears the message line on both the success and error paths before re-enabling the
        // window.
        this.display.showMessage("", false);
        this.display.enableWindow();
    }

    @Override
    public void run() {
        this.sellDefaultItem();
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public ReminderListener getReminder() {
        // Returns a new listener on each call; its onReminder does nothing.
        return new NoOpCallback2(this);
    }
}
