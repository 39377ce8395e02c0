/*
 * A payment-terminal adapter for a card-based loyalty service. The constructor opens local storage
 * and reads host, port, shop id, card-read timeout, dialog flags and accepted card prefixes from a
 * config section. It then creates the service client and starts a background offline thread in
 * looping mode. Cards are accepted by length and prefix, and opening one wraps the track in a
 * PimLoyaltyCard bound to this system. Most other terminal operations do nothing, return fixed
 * values, or throw RuleException2 for features the system does not support.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;

class PimLoyaltySystem implements PaymentTerminal {

    final Logger2 logger;
    final RecordReader client;
    final int readTimeout;

    final UiHelper sink;
    final LoyaltyService3 storage;
    final PimOfflineThread offlineThread;
    private final PinpadDriver pinpad = PinpadDriverFactory.createSpoofDriver();
    boolean readCardShowDialogs = true;
    boolean transactionShowDialogs = true;
    private String[] cardPrefixes;

    PimLoyaltySystem(Logger2 logger, SectionParams configFile, String terminalId, int readTimeout, UiHelper printer, LoyaltyService3 storage) throws RuleException2 {
        this.logger = logger;
        this.readTimeout = readTimeout;
        this.sink = printer;
        this.storage = storage;
        // Storage is opened before the offline thread starts, because that thread's worker lists
        // pending transactions from it.
        this.storage.open();

        String cashMachineId = configFile.getStringOr("COM_Host", "0.0.0.0");
        String apiPort = configFile.getStringOr("Port", "8080");
        String shopId = configFile.getStringOr("Shop_ID", "000000000");
        // An unparseable ReadCardTimeout keeps the default of 10. A dialog flag that cannot be
        // read turns dialogs off instead of keeping the true default.
        int readCardTimeout = 10;
        try {
            readCardTimeout = Integer.parseInt(configFile.getStringOr("ReadCardTimeout", "10"));
        } catch (Exception ignore) {
        }
        try {
            readCardShowDialogs = configFile.getBooleanOr("ReadCardShowDialogs", true);
        } catch (Exception ignore) {
            readCardShowDialogs = false;
        }
        try {
            transactionShowDialogs = configFile.getBooleanOr("TransactionShowDialogs", true);
        } catch (Exception ignore) {
            transactionShowDialogs = false;
        }
        // Defaults to the ten three-digit prefixes 290 through 299.
        cardPrefixes = configFile.getStringArrayOr("Card_Prefixes", new String[]{"290", "291", "292", "293", "294", "295", "296", "297", "298", "299"});

        // The offline thread is created after logger, storage and client are set, because its
        // worker reads all three through this object. start(false) makes it loop rather than run
        // once.
        client = new PimLoyaltyService(this.storage, logger, cashMachineId, apiPort, shopId, readCardTimeout);
        offlineThread = new PimOfflineThread(this);
        offlineThread.start(false);
    }

    @Override
    public void reset() {
        //Ignorujemy
    }

    @Override
    public boolean isCardAccepted(String track2or3) {
        // A track is accepted only if it is non-null, free of invalid characters, exactly 10
        // characters long and starts with a configured three-character prefix. With the defaults,
        // "2901234567" passes, while "3001234567" and "29012345" do not. Null and wrong-length
        // prefixes are skipped.
        if (track2or3 == null) {
            return false;
        }
        if (StringUtils.containsAny(track2or3, StringUtils.INVALID_CHARS)) {
            return false;
        }
        if (track2or3.length() != 10) {
            return false;
        }

        for (String prefix : cardPrefixes) {
            if (prefix == null) {
                continue;
            }
            if (prefix.length() != 3) {
                //Ignorujemy niepoprawne prefiksy
                continue;
            }
            if (track2or3.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Transaction2 openCard(String track2or3, boolean readDataIfRequired) {
        // Each call creates a new card object; getActiveCard does not track it and returns null.
        return new PimLoyaltyCard(this, track2or3, readDataIfRequired);
    }

    @Override
    public Transaction2 getActiveCard() {
        return null;
    }

    /**
     * Ignorujemy
     */
    @Override
    public void setReceiptPrinter(CouponProcessor printer) {

    }

    /**
     * Wybór kontrahenta z listy
     */
    @Override
    public Transaction2 openCardByRequest(Customer2 contractor) throws RuleException2 {
        throw new RuleException2("Wybór kontrahenta z listy nie jest obsługiwany");
    }

    @Override
    public Transaction2 openCardByDevice(PinpadResult pinpadResult, boolean readDataIfRequired) throws RuleException2 {
        throw new RuleException2("Pinpad nie jest obsługiwany");
    }

    /**
     * Ignorujemy
     */
    @Override
    public CardRuleSet startPayment(Value2 amountToPay, ReceiptEditor3 sale) {
        // Returns an empty rewards set whatever the amount or sale.
        return new EmptyRewards();
    }

    @Override
    public PinpadDriver getStatus() {
        // Returns the spoof pinpad driver created with this object.
        return pinpad;
    }

    @Override
    public String getCardNumber() {
        return "PimLoyalty";
    }

    @Override
    public String getCardType() {
        return "System lojalnościowy PIM";
    }

    @Override
    public void printLinesFrom(PromotionEntry[] lines, int fromLineIndeks) {
        //Ignorujemy
    }

    @Override
    public void printLines(PromotionEntry[] lines, int fromLineIndeks, int toLineIndeks) {
        //Ignorujemy
    }

    @Override
    public void setListener(NameSetter listener) {
        //Ignorujemy
    }
}
