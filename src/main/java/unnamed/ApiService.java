/*
 * Runs the point-of-sale main window with no user interface and serves its data to the engine
 * server. Every dialog request is only written to the logger at FINE and answered with a negative
 * or empty result. update() must run first: it builds the mapper, starts the engine server on the
 * configured port, creates the receipt handler and tries a cashier login that may fail quietly.
 * Lookups read products or contractors from the database and turn them into JSON through the
 * mapper; the batch variants run one reader per argument on a pool of 10 threads. Receipt and
 * report calls first check for a cashier session, saveOrder logs in again with errors passed on,
 * and updateOrder closes the shift.
 */
package unnamed;

import java.awt.Dimension;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Main window without a user interface: dialog requests are only logged, while
 * products, contractors and shift operations are served to the engine server.
 */
public class ApiService implements ConnectListener, ApiService2, MainWindow {

    // Access to application configuration
    private final SectionParams config;
    /**
     * Read from the "Port" setting, default 4081, and passed to ServerFactory in update().
     */
    private final int port;
    /**
     * Login and password come from "CashierLogin" and "CashierPassword", both defaulting to "1",
     * and are put on the login panel before each login attempt.
     */
    private final String cashierLogin;
    private final String cashierPassword;

    // Logger instance
    protected final Logger2 logger;
    /**
     * Created in update(); null until then.
     */
    private EngineServer engine;
    /**
     * Null until update() runs, so the cashier-guarded receipt calls also need update() to have
     * run first.
     */
    private FiscalReceiptHandler receiptHandler;
    /**
     * Built from config in update(); every lookup maps its result through it, so lookups need
     * update() first.
     */
    private ReceiptDataMapper mapper;

    /**
     * Constructor for the ApiService class.
     * @param config The configuration settings for the application.
     */
    public ApiService(SectionParams config) {
        this.config = config;
        // Child of the application logger; every dialog stub below writes to it.
        this.logger = LoggerFactory.createChildLogger("ALR", MainApplication.getLogger());
        this.port = config.getIntOr("Port", 4081);
        this.cashierLogin = config.getStringOr("CashierLogin", "1");
        this.cashierPassword = config.getStringOr("CashierPassword", "1");

        // Registers this service with the database; dispose() removes it, so each instance should
        // be disposed to unregister.
        MainApplication.getDatabase().addFilter(this);
    }

    /**
     * Returns a callback that only writes to the logger.
     */
    @Override
    public EventQueueCallback createPanel(String caption, int total, boolean allowCancel, boolean includePit, boolean modal, boolean daemon) {
        // All six arguments are ignored and each call gets a new callback.
        return new EventQueueCallback(new LogAdapter(logger), 0L, true, 0);
    }

    /**
     * Returns a callback that only writes to the logger.
     */
    @Override
    public EventQueueCallback createPanelWithHandler(String caption, int total, boolean allowCancel,
                                                     boolean includePit, boolean modal, boolean daemon, KeyboardButton button) {
        // The keyboard button is ignored as well, so no handler is attached to the callback.
        return new EventQueueCallback(new LogAdapter(logger), 0L, true, 0);
    }

    /**
     * Only logs the attempt to show a message window.
     * @param title The title of the message.
     * @param message The message text.
     */
    @Override
    public void showMessage(String title, String message) {
        logger.log(Level.FINE, "Próba wyświetlenia okna: " + title + " | " + message);
    }

    /**
     * Only logs the attempt to show a question window.
     * @return Always false.
     */
    @Override
    public boolean askConfirmation(String title, String message, String details, boolean checkboxText) {
        // The checkbox flag is not used; only the three texts are logged.
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + title + " | " + message + " | " + details);
        // No user can confirm, so callers always take their negative branch.
        return false;
    }

    /**
     * Only logs the attempt to show a window with an OK button.
     * @param title The title of the message.
     * @param message The message text.
     */
    @Override
    public void showWarning(String title, String message) {
        logger.log(Level.FINE, "Próba wyświetlenia okna z przyciskiem OK: " + title + " | " + message);
    }

    /**
     * Only logs the attempt to show an exception window.
     * @param title The title of the message.
     * @param message The message text.
     * @param exception The exception to be shown.
     */
    @Override
    public void showError(String title, String message, Exception exception) {
        // exception must not be null, since toString() is called on it.
        logger.log(Level.FINE, "Próba wyświetlenia okna z wyjątkiem: " + title + " | " + message + " | " + exception.toString());
    }

    /**
     * Only logs the attempt to show a selection list window.
     * @param title The title of the dialog.
     * @param message The message text.
     * @param messageList The list to be displayed.
     */
    @Override
    public void showList(String title, String message, List messageList) {
        // messageList must not be null, since toString() is called on it.
        logger.log(Level.FINE, "Próba wyświetlenia okna z listą wyboru: " + title + " | " + message + " | " + messageList.toString());
    }

    /**
     * Only logs the attempt to show a window.
     * @param title The title of the message.
     * @param message The message text.
     */
    @Override
    public void showInfo(String title, String message) {
        logger.log(Level.FINE, "Próba wyświetlenia okna z wyjątkiem: " + title + " | " + message);
    }

    /**
     * Unlike the other dialog stubs, this one does not even log.
     */
    @Override
    public void showKeyboardDialog(IconProvider icon, Key2 key, String title, String message, String detail, String extra) {
    }

    /**
     * Only logs the attempt to show a question window.
     * @return Always NO.
     */
    @Override
    public YesNoOption createDialog(String title, String message) {
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + title + " | " + message);
        // NO is the fixed answer to every question dialog in this class.
        return YesNoOption.NO;
    }

    /**
     * Only logs the attempt to show a question window.
     * @return Always NO.
     */
    @Override
    public YesNoOption createLinkedDialog(String title, String linkText, IconProvider linkIconProvider, String link, String buttonText, IconProvider buttonIcon) {
        // Only the title and link text are logged; the link, button text and icons are ignored.
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + title + " | " + linkText);
        return YesNoOption.NO;
    }

    /**
     * Only logs the attempt to show a question window.
     * @return Always NO.
     */
    @Override
    public YesNoOption createKeyboardLinkedDialog(String title, String message, Key2 keyEvent, IconProvider iconProvider, String keyboardMessage) {
        // The key event is not used here; only the keyboard message text is logged with the title
        // and message.
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + title + " | " + message + " | " + keyboardMessage);
        return YesNoOption.NO;
    }

    /**
     * Only logs the attempt to show a question window.
     * @return Always NO.
     */
    @Override
    public YesNoOption createKeyboardDialog(String title, String message, Key2 keyEvent) {
        // keyEvent must not be null, since its description is part of the log text.
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + title + " | " + message + " | " + keyEvent.getDescription());
        return YesNoOption.NO;
    }

    /**
     * The panel is dropped; there is no window to add it to.
     */
    @Override
    public void addPanel(String name, JPanel panel) {
    }

    /**
     * @return An empty dimension.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }

    /**
     * Every database notification callback below ignores its event.
     */
    @Override
    public void onDbTypeChanged(DatabaseMode modeChanged) {
    }

    @Override
    public void onDbWriteModeChanged(ListenerB status) {
    }

    @Override
    public void onItemAdded(DatabaseEvent session) {
    }

    @Override
    public void onItemRemoved(DatabaseEvent session) {
    }

    @Override
    public void onDbStateChanged(ListenerD task, Exception exception) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public SessionFactory getSession() {
        // A new SessionFactory is returned on each call.
        return new SessionFactory();
    }

    @Override
    public Panel2 getPanel() {
        // startProgram casts this result to CurrencyLoginService, so it must stay that type.
        return CurrencyLoginService.getInstance(this);
    }

    /**
     * Starts the engine server and tries to log in the configured cashier.
     */
    @Override
    public void update() {
        // The core service is initialised first; startProgram logs in through it at the end of
        // this method.
        MainApplication.getCoreService().init();

        // The mapper must exist before the receipt handler, which is given it; the server is
        // handed this service, the logger and the configured port.
        mapper = new ReceiptDataMapper(config);
        engine = ServerFactory.create(logger, this, port);
        receiptHandler = new FiscalReceiptHandler(this, logger, mapper);

        try {
            // With accept false, a failed login is only logged as a warning, so startup goes on
            // with no cashier and the guarded calls fail until saveOrder logs in.
            startProgram(false);
        }
        catch (Exception ignored) { }
    }

    @Override
    public void dispose() {
        MainApplication.getDatabase().removeFilter(this);
    }

    @Override
    public void showMessage(String event) {
    }

    @Override
    public void setStatus(boolean opened, boolean closed) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public SaleRef getSale() {
        return null;
    }

    @Override
    public void setSelection(Integer settingId, boolean isChanged) {
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ReminderListener getReminder() {
        return new CallbackAdapter2(this);
    }

    // Method for checking if the cashier is logged in
    private void checkCashierLogged() throws ApiException2 {
        try {
            // The returned session is discarded; only whether a PosOperationException is thrown
            // matters, and other exceptions pass through unwrapped.
            MainApplication.getCoreService().getSession();

        } catch (PosOperationException e) {
            // The cause is dropped; callers see only this message.
            throw new ApiException2("Kasjer nie został zalogowany");
        }
    }

    // Logs in the configured cashier; failures are thrown only when accept is set
    private void startProgram(boolean accept) throws ApiException2 {
        CurrencyLoginService loginPanel = (CurrencyLoginService) getPanel();
        // Credentials are placed on the panel before login() runs.
        loginPanel.setCredentials(cashierLogin, cashierPassword);

        try {
            // The accept flag goes into ShiftOpenRequest, whose result reports SHIFT_OPEN_ACCEPTED
            // when it is true and SHIFT_OPEN_CANCELLED when it is false.
            MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting,
                    new ShiftOpenRequest(accept));

            // Any exception thrown here is handled the same way as a login failure.
            loginPanel.checkLoginResult();

        }
        catch (Exception e) {
            // true (saveOrder): logged as SEVERE with the stack trace and rethrown wrapped; false
            // (update): logged as WARNING with the message only and swallowed.
            if (accept) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                throw new ApiException2(e);
            }
            else
                logger.log(Level.WARNING, e.getMessage());
        }
    }

    // Method to get a contractor by their extId
    @Override
    public JsonObject getContractor(String extId) throws ApiException2 {
        try {
            // The extId is passed unchanged to the customer importer.
            pl.com.galnolix.businfo.CustomerInfo contractor = MainApplication.getCustomerImporter().findCustomer(extId, new ConsoleProgressListener());

            // A null result becomes a "not found" error instead of a mapping failure.
            if (contractor == null) {
                throw new ApiException2("Nie znaleziono kontrahenta");
            }

            return mapper.toContractor(contractor);

        } catch (ApiException2 m) {
            // Rethrown as is, so the "not found" message is not wrapped again by the generic catch
            // below.
            throw m;
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Method to get a product by its numeric id
    @Override
    public JsonObject getProduct(String extId) throws ApiException2 {
        try {
            Product2 pro = null;
            ReceiptProduct sourcePro = null;
            // Both amounts start at ZERO, so a product with no source product is mapped with a
            // source amount of zero.
            INumber available = TNumbersFactory.ZERO, sourceMount = TNumbersFactory.ZERO;

            try {
                // extId is parsed as an int with -1 as the fallback; for example "abc" looks up id
                // -1 and ends in "not found".
                Value2 uidId = UdrIdFactoryProvider.create().intId(
                        StringUtils.parseInt(extId,-1));
                Value2 productId = uidId;
                Value2 sourceProductId = null;

                Product2 source = ReceiptRefundFactory.createSaleEditorById(
                        productId);
                available = MainApplication.getDatabase().getDevice().getAmount(productId);
                // When the product names a package product, that product and its amount are read
                // too; otherwise sourcePro stays null.
                sourceProductId = source.getPackageId();

                if (sourceProductId.isNull() == false) {
                    sourcePro = ReceiptRefundFactory.createSaleEditorById(
                            sourceProductId);
                    sourceMount = MainApplication.getDatabase().getDevice().getAmount(sourceProductId);
                }

                pro = source;
            } catch (Exception e) {
                // Any failure while reading, such as an unknown id, becomes one "not found" error
                // that includes the extId.
                throw new ApiException2("Nie znaleziono produktu o id: " + extId);
            }

            // Mapping runs outside the inner try, so a mapping error is wrapped generically and
            // not reported as "not found".
            return mapper.buildMagazinePosition(pro, available, sourcePro, sourceMount);
        } catch (ApiException2 a) {
            throw a;
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Reads several products by id in parallel
    @Override
    public JsonObject getContractors(String... mounts) throws ApiException2 {
        try {
            List<JsonObject> jsonProducts = new ArrayList<>();
            // A new pool of 10 threads is created on each call.
            ExecutorService executor = Executors.newFixedThreadPool(10);
            // invokeAll returns futures in the set's iteration order, so the products are not
            // returned in argument order.
            Set<ItemByIdReader> readers = new HashSet<>();

            for (String extId : mounts) {
                readers.add(new ItemByIdReader(this, extId));
            }

            List<Future<JsonObject>> results = executor.invokeAll(readers);
            for (Future<JsonObject> future : results) {
                // invokeAll has already waited for all readers; a null result is skipped, while a
                // reader that threw makes get() throw and fails the whole call.
                if (future.get() != null) {
                    jsonProducts.add(future.get());
                }
            }

            executor.shutdown();
            // The results are wrapped under "products", the same key used by getProducts and
            // getPrinters.
            return mapper.wrapListUnder("products", jsonProducts);
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Method to get a product by its extId
    @Override
    public JsonObject getOrder(String id) throws ApiException2 {
        try {
            Product2 pro = null;
            ReceiptProduct sourcePro = null;
            INumber available = TNumbersFactory.ZERO, sourceMount = TNumbersFactory.ZERO;

            try {
                // Unlike getProduct, the string is not parsed as a number but resolved to a key
                // through the device.
                Value2 uidId = MainApplication.getDatabase().getDevice().getKey(id);
                Value2 productId = uidId;
                Value2 sourceProductId = null;

                Product2 source = ReceiptRefundFactory.createSaleEditorById(
                        productId);
                available = MainApplication.getDatabase().getDevice().getAmount(productId);
                sourceProductId = source.getPackageId();

                if (sourceProductId.isNull() == false) {
                    sourcePro = ReceiptRefundFactory.createSaleEditorById(
                            sourceProductId);
                    sourceMount = MainApplication.getDatabase().getDevice().getAmount(sourceProductId);
                }

                pro = source;
            } catch (Exception e) {
                // Any failure in resolving or reading becomes a "not found" error that includes
                // the id.
                throw new ApiException2("Nie znaleziono produktu o extId: " + id);
            }

            return mapper.buildMagazinePosition(pro, available, sourcePro, sourceMount);
        } catch (ApiException2 a) {
            throw a;
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Reads several products by extId in parallel
    @Override
    public JsonObject getProducts(String... mounts) throws ApiException2 {
        try {
            List<JsonObject> jsonProducts = new ArrayList<>();
            // Same pattern as getContractors, with readers that look up by extId.
            ExecutorService executor = Executors.newFixedThreadPool(10);
            Set<ItemByExtIdReader> readers = new HashSet<>();

            for (String extId : mounts) {
                readers.add(new ItemByExtIdReader(this, extId));
            }

            List<Future<JsonObject>> results = executor.invokeAll(readers);
            for (Future<JsonObject> future : results) {
                if (future.get() != null) {
                    jsonProducts.add(future.get());
                }
            }

            executor.shutdown();
            return mapper.wrapListUnder("products", jsonProducts);
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Method to get a product by a scanned code
    @Override
    public JsonObject getReport(String code) throws ApiException2 {
        try {
            Product2 pro = null;
            ReceiptProduct sourcePro = null;
            INumber available = TNumbersFactory.ZERO, sourceMount = TNumbersFactory.ZERO;

            // Declared outside the try so it can reach the mapper; the catch always throws, so it
            // is always assigned when used.
            ReceiptItem7 component;

            try {
                component =
                        ComponentFactory4.createComponentByName(
                                code, PosServices.createItemProvider());

                Value2 uidId;
                String componentExtId;

                // With extended codes the label is used, and numeric labels are normalised: for
                // example " 000123 " becomes "123". Without them the component's code is used.
                if (ApplicationContext.getSettings().useExtendedCode() == true) {

                    componentExtId = component.getLabel();

                    if (component.isNumericCode() == true) {

                        // strips leading zeros from a numeric code
                        try {

                            // A label that BigInteger cannot parse is kept as it is.
                            componentExtId = new BigInteger(componentExtId.trim()).toString();

                        } catch (NumberFormatException nfe) {
                            // ignorujemy
                        }
                    }

                } else
                    componentExtId = component.getCode();


                Value2[] uidIds = MainApplication.getDatabase().getDevice().getKeysByName(componentExtId);
                // Only the first matching key is used; an empty array throws and is reported as
                // "not found".
                uidId = uidIds[0];
                Value2 productId = uidId;
                Value2 sourceProductId = null;

                Product2 source = ReceiptRefundFactory.createSaleEditorById(
                        productId);
                available = MainApplication.getDatabase().getDevice().getAmount(productId);
                sourceProductId = source.getPackageId();

                if (sourceProductId.isNull() == false) {
                    sourcePro = ReceiptRefundFactory.createSaleEditorById(
                            sourceProductId);
                    sourceMount = MainApplication.getDatabase().getDevice().getAmount(sourceProductId);
                }

                pro = source;
            } catch (Exception e) {
                throw new ApiException2("Nie znaleziono produktu o kodzie: " + code);
            }

            // Unlike the id lookups, the parsed component is also passed to the mapper.
            return mapper.buildBarcodePosition(pro, component, available, sourcePro, sourceMount);
        } catch (ApiException2 a) {
            throw a;
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Reads several products by code in parallel
    @Override
    public JsonObject getPrinters(String... mounts) throws ApiException2 {
        try {
            List<JsonObject> jsonProducts = new ArrayList<>();
            // Same pattern as getContractors, with readers that look up by scanned code.
            ExecutorService executor = Executors.newFixedThreadPool(10);
            Set<ItemByCodeReader> readers = new HashSet<>();

            for (String extId : mounts) {
                readers.add(new ItemByCodeReader(this, extId));
            }

            List<Future<JsonObject>> results = executor.invokeAll(readers);
            for (Future<JsonObject> future : results) {
                if (future.get() != null) {
                    jsonProducts.add(future.get());
                }
            }

            executor.shutdown();
            return mapper.wrapListUnder("products", jsonProducts);
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Searches products and returns the requested page
    @Override
    public JsonObject queryOrders(Map params) throws ApiException2 {
        try {
            List<JsonObject> jsonProducts = new ArrayList<>();
            List<JsonObject> orderedProducts = new ArrayList<>();
            Value2[] uids;

            // Extraction of query parameters
            int page = StringUtils.parseInt((String) params.getOrDefault("page", "-1"),-1);
            // page and pageSize both default to -1, also when the value does not parse; -1 in
            // either one disables paging.
            int pageSize = StringUtils.parseInt((String) params.getOrDefault("pageSize", "-1"),-1);
            String searchValue = (String) params.getOrDefault("searchValue", "");
            String sortBy = (String) params.getOrDefault("sortBy", "");
            String direction = (String) params.getOrDefault("direction", "asc");
            String flags = (String) params.getOrDefault("filter", "0");

            int totalElements = 0;

            // The sort is ascending only when direction is "asc" in any letter case; any other
            // value sorts descending.
            uids = MainApplication.getDatabase().getDevice().findKeys(
                    searchValue, sortBy, direction.toLowerCase().equals("asc"));

            // Fetching details for each matching product
            for (int i = 0; i < uids.length; i++) {
                try {
                    // Each key goes through getProduct, so its string form must parse as an int
                    // id; products that fail or are dropped by matchesFlags are skipped quietly.
                    JsonObject currentProduct = getProduct(uids[i].toString());
                    currentProduct = mapper.matchesFlags(currentProduct, flags);

                    if (currentProduct != null) {
                        orderedProducts.add(currentProduct);
                    }
                } catch (Exception ignored) { }
            }

            // Calculating which products to include on the current page
            int startIndex, endIndex;
            // Paging is zero-based and applied after filtering: with 10 products and pageSize 4,
            // page 1 gives items 4 to 7, page 2 gives 8 and 9, and page 3 starts at 12, past the
            // end, so it is empty.
            if (pageSize == 0) {
                startIndex = 0;
                endIndex = 0;

            } else if (page == -1 || pageSize == -1) {
                startIndex = 0;
                endIndex = orderedProducts.size();
            } else {
                startIndex = page * pageSize;

                if (startIndex >= orderedProducts.size()) {
                    startIndex = 0;
                    endIndex = 0;
                } else {
                    endIndex = startIndex + pageSize > orderedProducts.size()
                            ? orderedProducts.size()
                            : startIndex + pageSize;
                }
            }

            // Adding the products for the current page
            for (int position = startIndex; position < endIndex; position++) {
                jsonProducts.add(orderedProducts.get(position));
            }

            // Calculating total pages
            int totalPages;
            if (orderedProducts.size() == 0) {
                totalPages = 0;
            } else if (page == -1 || pageSize == -1) {
                totalPages = 1;
            } else {
                if (pageSize == 0) {
                    totalPages = 0;
                } else if (orderedProducts.size() / (double) pageSize % 1 == 0) {
                    totalPages = orderedProducts.size() / pageSize;
                } else {
                    totalPages = orderedProducts.size() / pageSize + 1;
                }
            }

            // Building the final JSON response
            JsonObject result = mapper.wrapListUnder("data", jsonProducts);
            result.put("totalPages", totalPages);
            // Counts the products after filtering, not the raw search hits.
            result.put("totalElements", orderedProducts.size());
            // Echoes the requested page size, which is -1 when paging was off.
            result.put("size", pageSize);

            return result;
        } catch (Exception e) {
            throw new ApiException2(e);
        }
    }

    // Requires a logged-in cashier
    @Override
    public void saveContractor(JsonObject config) throws ApiException2 {
        checkCashierLogged();
        // The transaction calls on receiptHandler need update() to have run, since it creates the
        // handler.
        receiptHandler.startTransaction(config);
    }

    // Requires a logged-in cashier
    @Override
    public JsonObject updateContractor(JsonObject config) throws ApiException2 {
        checkCashierLogged();
        return receiptHandler.calculate(config);
    }

    // Requires a logged-in cashier
    @Override
    public JsonObject createProduct(JsonObject config) throws ApiException2 {
        checkCashierLogged();
        return receiptHandler.closeTransaction(config);
    }

    // Requires a logged-in cashier
    @Override
    public void deleteProduct(JsonObject config) throws ApiException2 {
        checkCashierLogged();

        try {
            // Report errors are wrapped; the ApiException2 from the cashier check passes through
            // as is.
            FiscalReportHelper.writeDailyReport(config);
        } catch (Exception ex) {
            throw new ApiException2(ex);
        }
    }

    // Method to start a shift
    @Override
    public void saveOrder(JsonObject config) throws ApiException2 {
        // The config is ignored; with accept true, a failed login reaches the caller.
        startProgram(true);
    }

    // Closes the shift and returns its summary; without a logged-in cashier returns an empty object
    @Override
    public JsonObject updateOrder(JsonObject config) throws ApiException2 {
        try {
            // Any failure of the check, including a missing cashier, ends in a logged warning and
            // an empty object, not an error.
            checkCashierLogged();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Problem podczas zamykania zmiany: " + e.getLocalizedMessage());
            return new JsonObject();
        }

        try {
            // The summary is built before logout, while the shift is still open.
            JsonObject summary = FiscalReportHelper.buildShiftReport();
            // DefaultMainOptions answers with fixed values: report view requested, no printing, no
            // drawer opening, and confirmation always given.
            MainApplication.getCoreService().logout(new DefaultMainOptions(), true);
            return summary;
        } catch (Exception ex) {
            throw new ApiException2(ex);
        }
    }
}
