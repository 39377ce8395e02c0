/*
 * Client for the RAD3 service. The constructor loads the stored token and crypto key from the data
 * directory, builds PosApi with them and starts three background tasks that each get this engine.
 * Public calls go through requestService, and after each outcome they update the connected flag,
 * which notifies a listener on change. They also replace the volatile EngineState with a fresh
 * success or error object. Registration pauses the diagnostics and events tasks, may obtain new
 * credentials, saves them and swaps them into requestService. Failures are rethrown as
 * RequestException2 or RequestException, except in confirmReceipt, which rethrows the original
 * exception.
 */
package unnamed;

import java.io.File;
import java.util.logging.Level;

import lombok.SneakyThrows;

import pl.com.galnolix.mplatform.SerialInfo;

/**
 * Silnik komunikacyjny - usługa RAD3 (system lojalnościowy M/platform).
 */
public class RadEngine {
    /**
     * Millisecond constants: 15000 is 15 s, 60000 is one minute and 3600000 is one hour.
     */
    private final long connectTimeoutMs = 15000L;
    final long readTimeoutMs = 60000L;
    final long registrationTimeoutMs = 3600000L;
    final long retryIntervalMs = 60000L;
    String terminalNumber;
    String cashRegister;
    private String clientId;
    private String clientSecret;
    private Integer port;
    Logger2 logger;
    private String dataDir;
    private String operatorId;
    private AuthToken credentials;
    PosApi requestService;
    private SendReceiptTask sendReceiptTask;
    private DiagnosticsTask diagnosticsTask;
    private EventsTask eventsTask;
    /**
     * Only resetState and setErrorState replace it, both synchronized; volatile makes the newest
     * object visible to other threads.
     */
    private volatile EngineState state;
    PagedResults config;
    private Toggleable listener;
    /**
     * Starts true in the constructor; setConnected compares against it to decide whether to notify
     * the listener.
     */
    private boolean connected;
    /**
     * Static, so all engines share it; only a successful renewal in doRegistration sets it to
     * true.
     */
    public static boolean registered;

    static {
        RadEngine.registered = false;
    }

    /**
     * Tworzy obiekt.
     */
    public RadEngine(final Logger2 utility, final String registerId, final String dataPath, final String userId, final PagedResults settings) {
        this.connected = true;
        this.logger = utility;
        // Ensures a trailing separator: with '/' as separator, 'data' becomes 'data/'.
        if (!dataPath.endsWith(File.separator)) {
            this.dataDir = String.valueOf(dataPath) + File.separator;
        }
        else {
            this.dataDir = dataPath;
        }
        this.operatorId = userId;
        this.cashRegister = registerId;
        this.port = settings.getCount();
        // Derived from the register id and the port from settings; doRegistration recomputes it
        // for the id it registers.
        this.terminalNumber = new SerialInfo(registerId, this.port).formatSequence();
        // If the token or key comes back null or empty, isKeyAMissing or isKeyBMissing reports
        // true.
        this.clientId = PosHelper.loadToken(this.dataDir);
        this.clientSecret = PosHelper.loadCryptoKey(this.dataDir);
        this.config = settings;
        this.credentials = new AuthToken(this.clientId, this.clientSecret);
        this.requestService = new PosApi(this.logger, this.credentials, userId, settings);
        // The engine starts in a success state with an empty message.
        this.state = new EngineState(this, true, "");
        this.sendReceiptTask = new SendReceiptTask(this);
        // The tasks start last, after requestService, credentials and state exist, because each
        // receives this; doRegistration later pauses and resumes two of them.
        new Thread(this.sendReceiptTask, "TRad3Engine - SendReceiptTask").start();
        this.diagnosticsTask = new DiagnosticsTask(this);
        new Thread(this.diagnosticsTask, "TRad3Engine - DiagnosticsTask").start();
        this.eventsTask = new EventsTask(this);
        new Thread(this.eventsTask, "TRad3Engine - EventsTask").start();
    }

    public int getTokenValidDays() {
        // AuthToken.getRemainingSeconds counts the days until the token expires.
        return this.credentials.getRemainingSeconds();
    }

    public void setConnected(final boolean connected) {
        // The listener hears only real changes: going from true to false calls setFlag(false), and
        // a second false makes no call.
        if (this.connected != connected && this.listener != null) {
            this.connected = connected;
            this.listener.setFlag(connected);
        }
        // Stored even with no listener set, so isConnected stays accurate.
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setListener(final Toggleable listener) {
        this.listener = listener;
    }

    /**
     * Rejestruje urządzenie POS w usłudze RAD3.
     * @param registerId numer kasy w systemie macierzystym
     * @return zwraca odpowiedź zwróconą przez usługę RAD3
     */
    public MerchantInfo register(final String registerId, final PosWindow dialogs) throws RequestException2 {
        // Only this entry passes dialogs, so only a plain registration can ask the operator to
        // confirm the store; the connected flag follows the outcome.
        try {
            final MerchantInfo result = this.doRegistration(registerId, false, false, dialogs);
            this.setConnected(true);
            return result;
        }
        catch (final RequestException2 e) {
            this.setConnected(false);
            throw e;
        }
    }

    /**
     * Weryfikuje urządzenie POS w usłudze RAD3.
     * @return zwraca odpowiedź zwróconą przez usługę RAD3
     */
    public MerchantInfo checkRegistration() throws RequestException2 {
        // Verify mode with an empty id falls back to cashRegister; unlike register, it leaves the
        // connected flag unchanged.
        return this.doRegistration("", false, true, null);
    }

    /**
     * Rejestruje nowe urządzenie POS w systemie usługi RAD3.
     * @return zwraca odpowiedź zwróconą przez usługę RAD3
     */
    public MerchantInfo registerNew() throws RequestException2 {
        // Renew mode: the service resolves the location id from the terminal number.
        return this.doRegistration("", true, false, null);
    }

    /**
     * Przelicza dokument.
     * @param request dane do wysłania do usługi RAD3 w celu naliczenia rabatów dla dokumentu
     * @return odpowiedź zwróconą przez usługę RAD3
     */
    public OnlineReceiptResponse recalculate(final ReceiptSubmitRequest request) throws RequestException2 {
        try {
            // Each failure kind sets connected to false, records an error state and is rethrown as
            // RequestException2 with a prefix naming its kind; catching Throwable also covers
            // errors.
            final OnlineReceiptResponse response = this.requestService.calculatePromo2(request);
            this.resetState();
            this.setConnected(true);
            return response;
        }
        catch (final CommunicationException2 e) {
            this.setConnected(false);
            this.setErrorState("Obsługa przeliczania paragonu [" + e.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd komunikacji: " + e.getMessage());
        }
        catch (final ApiErrorException e2) {
            this.setConnected(false);
            this.setErrorState("Obsługa przeliczania paragonu [" + e2.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd zwrócony przez serwis: " + e2.getMessage());
        }
        catch (final Throwable e3) {
            this.setConnected(false);
            this.setErrorState("Obsługa przeliczania paragonu [" + e3.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd: " + e3.getMessage());
        }
    }

    /**
     * Potwierdza dany dokument w usłudze RAD3.
     * @param obj parametry dokumentu sprzedaży
     */
    @SneakyThrows
    public void confirmReceipt(final ReceiptWithOnlineId obj) {
        try {
            // The fiscalization field is set to the text 'true' or 'false' from config.isReady
            // before the receipt is sent.
            obj.getReceipt().setFiscalization(this.config.isReady() ? "true" : "false");
            this.requestService.confirmPromo(obj);
            this.setConnected(true);
            this.resetState();
        }
        catch (final Exception e) {
            this.setConnected(false);
            this.logger.log(Level.WARNING, "Błąd podczas potwierdzania paragonu", e);
            this.setErrorState("Obsługa potwierdzania paragonu [" + e.getLocalizedMessage() + "]");
            // @SneakyThrows lets this rethrow checked exceptions without declaring them, so
            // callers such as LoyaltyCalculator.setLocked receive them undeclared.
            throw e;
        }
    }

    /**
     * Wysyła zadanie.
     */
    public void sendNotification(final int type) {
        // Each call starts a new thread and returns at once, without waiting for the notification.
        new Thread(new NotificationTask(this, type)).start();
    }

    /**
     * Ponawia połączenie z usługą RAD3: test komunikacji ustawia stan połączenia od nowa.
     */
    public void reconnect() throws RequestException {
        try {
            // Only the exception type changes; the message and the cause are kept.
            this.testCommunication();
        }
        catch (final RequestException2 e) {
            throw new RequestException(e.getMessage(), e);
        }
    }

    /**
     * Testuje połączenie z usługą RAD3 przesyłając dane dotyczące przykładowego paragonu
     */
    public boolean testCommunication() throws RequestException2 {
        try {
            // Sends a sample receipt for the current terminal number through calculatePromo; the
            // response is discarded, and only whether the call throws matters.
            final ReceiptSubmitRequest request = PosHelper.buildSampleRequest(this.terminalNumber);
            this.requestService.calculatePromo(request);
            this.resetState();
            this.setConnected(true);
            return true;
        }
        catch (final CommunicationException2 e) {
            this.setConnected(false);
            this.setErrorState("Obsługa testu komunikacji [" + e.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd komunikacji: " + e.getMessage());
        }
        catch (final ApiErrorException e2) {
            this.setConnected(false);
            this.setErrorState("Obsługa testu komunikacji [" + e2.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd zwrócony przez serwis: " + e2.getMessage());
        }
        catch (final Throwable e3) {
            this.setConnected(false);
            this.setErrorState("Obsługa testu komunikacji [" + e3.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd: " + e3.getMessage());
        }
    }

    /**
     * Wysyła żądanie odczytania wersji.
     * @return odpowiedź zwróconą przez usługę RAD3
     */
    public VersionResponse readVersion() throws RequestException2 {
        try {
            // Failures are handled as in recalculate, with error states that name the version
            // read.
            final VersionResponse response = this.requestService.getVersion();
            this.resetState();
            this.setConnected(true);
            return response;
        }
        catch (final CommunicationException2 e) {
            this.setConnected(false);
            this.setErrorState("Obsługa odczytu wersji [" + e.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd komunikacji: " + e.getMessage());
        }
        catch (final ApiErrorException e2) {
            this.setConnected(false);
            this.setErrorState("Obsługa odczytu wersji [" + e2.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd zwrócony przez serwis: " + e2.getMessage());
        }
        catch (final Throwable e3) {
            this.setConnected(false);
            this.setErrorState("Obsługa odczytu wersji [" + e3.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd: " + e3.getMessage());
        }
    }

    /**
     * Resetuje obiekt opisujący stan silnika komunikacyjnego RAD3.
     */
    final synchronized void resetState() throws ApiErrorException, CommunicationException2 {
        // Synchronized with setErrorState, so concurrent updates replace the state one at a time.
        this.state = new EngineState(this, true, "");
    }

    /**
     * Stawia obiekt opisujący stan silnika komunikacyjnego RAD3 na "Błąd"
     */
    private synchronized void setErrorState(final String message) {
        this.state = new EngineState(this, false, message);
    }

    /**
     * Wysyła żądanie rejestracji bądź weryfikacji urządzenia POS w usłudze RAD3.
     * @param registerId id_pos w systemie macierzystym
     * @return odpowiedź zwróconą przez usługę RAD3
     */
    private MerchantInfo doRegistration(final String registerId, final boolean renew, final boolean verify, final PosWindow dialogs) throws RequestException2 {
        try {
            // Both tasks stay paused for the whole registration and are resumed in the finally
            // block, even when it fails or is cancelled.
            this.diagnosticsTask.pause();
            this.eventsTask.pause();
            String terminalId;
            // Null or empty ids, as checkRegistration and registerNew pass, fall back to
            // cashRegister.
            if (registerId != null && registerId.length() > 0) {
                terminalId = registerId;
            }
            else {
                terminalId = this.cashRegister;
            }
            // Recomputed before any request and kept even if registration later fails.
            this.terminalNumber = new SerialInfo(terminalId, this.port).formatSequence();
            if (renew) {
                final McuRequest mcuRequest = new McuRequest();
                mcuRequest.setMcuId(this.terminalNumber);
                final LocationResponse factory = this.requestService.checkMcuid(mcuRequest);
                // This exact location id makes renewal fail before any registration request is
                // sent.
                if ("99999999".equals(factory.getLocationId())) {
                    throw new RequestException2("Brak kasy w Systemie Centralnym");
                }
                // On renewal, the service's location id replaces both terminalId and cashRegister
                // for later calls.
                terminalId = (this.cashRegister = factory.getLocationId());
            }
            final VendorLocationInfo info = new VendorLocationInfo();
            info.setMpuid(this.terminalNumber);
            info.setLocationId(terminalId);
            info.setVendorCode("VENDOR_CODE");
            final TokenResponse value = this.requestService.register(verify, info);
            boolean validate = false;
            // The operator is asked only in a plain registration with dialogs; declining calls
            // clearMcuid with the terminal number and id, then throws the cancel exception below.
            if (!renew && !verify && dialogs != null) {
                if (dialogs.askQuestion("Rejestracja w systemie lojalnościowym M/platform (RAD3)", "Próbujesz zarejestrować kasę w sklepie:\n\n" + value.getLocationData().getFullName() + "\n" + value.getLocationData().getAddress().toString() + "\n\nCzy kontynuować?") == YesNoOption.YES) {
                    validate = true;
                }
                else {
                    final McuLocationRequest locationRequest = new McuLocationRequest(this.terminalNumber, terminalId);
                    this.requestService.clearMcuid(locationRequest);
                }
            }
            else {
                validate = true;
            }
            if (!validate) {
                throw new RequestException2("RAD3 - Anulowano rejestrację kasy.");
            }
            // The new credentials are saved to the data directory and swapped into requestService
            // before confirmRegistration is sent.
            this.clientId = value.getToken();
            this.clientSecret = value.getCryptoKey();
            PosHelper.saveCredentials(this.dataDir, this.clientId, this.clientSecret);
            this.credentials = new AuthToken(this.clientId, this.clientSecret);
            this.requestService.setHandler(this.credentials);
            if (renew) {
                // Only on renewal are the location id written into config and the static flag set.
                this.config.setToken(terminalId);
                RadEngine.registered = true;
            }
            final VendorLocationHeader header = new VendorLocationHeader();
            header.setMpuid(this.terminalNumber);
            header.setLocationId(terminalId);
            header.setVendorCode("VENDOR_CODE");
            final MerchantInfo result = this.requestService.confirmRegistration(header);
            // A diagnostics failure is ignored, so it never undoes a registration that was already
            // confirmed.
            try {
                final MpInfoRequest diagnostics = PosHelper.buildDiagnosticsRequest(terminalId, this.terminalNumber, this.config);
                this.requestService.sendDiagnostics(diagnostics);
            }
            catch (final Exception ex) {}
            // Success resets the error state, but the connected flag is left to the caller.
            this.resetState();
            return result;
        }
        catch (final CommunicationException2 e2) {
            this.setErrorState("Obsługa rejestracji [" + e2.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd komunikacji: " + e2.getMessage());
        }
        catch (final ApiErrorException e3) {
            this.setErrorState("Obsługa rejestracji [" + e3.getLocalizedMessage() + "]");
            throw new RequestException2("Błąd zwrócony przez serwis: " + e3.getMessage());
        }
        catch (final Throwable e4) {
            this.setErrorState("Obsługa rejestracji [" + e4.getLocalizedMessage() + "]");
            // If the cancel exception reaches this handler, its message is rethrown unchanged,
            // without the 'Błąd: ' prefix that other failures get.
            if ("RAD3 - Anulowano rejestrację kasy.".equals(e4.getMessage())) {
                throw new RequestException2(e4.getMessage());
            }
            throw new RequestException2("Błąd: " + e4.getMessage());
        }
        finally {
            this.diagnosticsTask.resume();
            this.eventsTask.resume();
        }
    }

    /**
     * True when the token is null or empty.
     */
    public boolean isKeyAMissing() {
        return this.clientId == null || this.clientId.length() == 0;
    }

    /**
     * True when the crypto key is null or empty.
     */
    public boolean isKeyBMissing() {
        return this.clientSecret == null || this.clientSecret.length() == 0;
    }

    /**
     * Forwards to config.addEntry; ReceiptUpdateTask calls it after a document is frozen.
     */
    public void reportStatus(final Integer max, final Integer errorCount, final String entry) {
        this.config.addEntry(max, errorCount, entry);
    }

    /**
     * Forwards to config.setLimits; a DataException reaches the caller, which ReceiptUpdateTask
     * catches.
     */
    public void reportProgress(final Integer min, final Integer buffer) throws DataException {
        this.config.setLimits(min, buffer);
    }
}
