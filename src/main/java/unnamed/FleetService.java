/*
 * Builds the fleet payment terminal from its settings and hands each card registration to a new
 * FleetCustomerSession that reads this object's package-visible fields. The constructor loads the
 * offline store, picks a stub or a real server client and only then starts the offline thread,
 * which reads client and offlineStore from this object. Card acceptance is checked against the
 * card formats held in the offline store. Choosing a customer from a list is refused, and the
 * reset hook and both printing hooks do nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadResult;

/**
 * Obsługa systemu flotowego (PC-Flota lub UTA). Karty są rejestrowane w sesjach
 * FleetCustomerSession, które korzystają z pól tej klasy: klienta serwera floty, repozytorium
 * offline, wątku offline i ustawień z sekcji konfiguracji systemu.
 */
class FleetService implements PaymentTerminal {

	final FleetSystem system;
	private final String deviceName;
	private final String description;

	final String terminalId;
	final FieldGroup cardStore;
	final ProductCatalog4 receiptPrinter;
	final UiHelper tradeStore;
	private final PinpadDriver pinpadDriver;
	final Logger2 logger;
	final ValueResolver settings;
	final DataStore offlineStore;
	final boolean flag;

	final ServerApi client;
	final FleetOfflineManager offlineManager;

	final String petrolStationCode;
	final boolean offlineAllowed;
	final int offlineLimit;
	final int offlineValidDays;
	final boolean online2Oas;

	// transakcje wysłane lub odłożone, według numeru paragonu
	final HashMap sentReceipts = new HashMap();

	private CouponProcessor couponProcessor = null;
	private NameSetter listener = null;

	FleetService(FleetSystem system, String deviceName, String description,
			String terminalId, FieldGroup cardStore, ProductCatalog4 receiptPrinter, UiHelper tradeStore,
			PinpadDriver pinpadDriver, Logger2 logger, SectionParams config, DataStore offlineStore,
			ValueResolver settings, String appDirectory, boolean flag) throws RuleException2 {
		this.system = system;
		this.deviceName = deviceName;
		this.description = description;
		this.terminalId = terminalId;
		this.cardStore = cardStore;
		this.receiptPrinter = receiptPrinter;
		this.tradeStore = tradeStore;
		this.pinpadDriver = pinpadDriver;
		this.logger = logger;
		this.settings = settings;
		this.offlineStore = offlineStore;
		this.flag = flag;

		this.petrolStationCode = config.getStringOr("PetrolStationCode", "FL00000001");
		// These settings are read once here; a later change to the section is not seen by this
		// instance.
		this.offlineAllowed = config.getBooleanOr("OfflineTransactionAllowed", false);
		this.offlineLimit = config.getIntOr("OfflineLimit", 1000);
		this.offlineValidDays = config.getIntOr("OfflineRestrictionsValidDays", 7);
		this.online2Oas = config.getBooleanOr("Online2OAS", true);

		// The offline databases are read before the first card can be registered.
		this.offlineStore.load();

		// UseSpoofCommClient (UTA test mode) answers from StubFleetClient without a fleet server.
		if (config.getBooleanOr("UseSpoofCommClient", false)) {
			this.client = new StubFleetClient();
		} else {
			try {
				this.client = new FleetClient(config, logger);
			} catch (FiscaltrustException ex) {
				// A failure to build the real client is rethrown as RuleException2 with the same
				// message and cause, so construction fails before any offline thread is started.
				throw new RuleException2(ex.getMessage(), ex);
			}
		}

		// Created only after client is assigned, because the manager calls service.client and
		// service.offlineStore. Its thread runs as a daemon, so it does not keep the JVM alive.
		this.offlineManager = new FleetOfflineManager(this, config);
		this.offlineManager.start();
	}

	/**
	 * Karta należy do tego systemu flotowego, gdy jej kod pasuje do jednego z formatów kart
	 * pobranych z serwera floty.
	 */
	@Override
	public boolean isCardAccepted(String cardId) {
		try {
			// match returns null when no format fits the card. A failure while reading the formats
			// is logged as SEVERE and the card is treated as not accepted instead of the error
			// spreading.
			return CardCodeMatcher.match(cardId, offlineStore.getCardFormats()) != null;
		} catch (FiscaltrustException ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			return false;
		}
	}

	@Override
	public Transaction2 openCard(String cardId, boolean enforceCard) {
		// Each call builds a fresh session. This service keeps no reference to it, and
		// getActiveCard returns null.
		return new FleetCustomerSession(this, cardId, enforceCard);
	}

	@Override
	public Transaction2 openCardByDevice(PinpadResult result, boolean enforceCard) {
		return new FleetCustomerSession(this, result, enforceCard);
	}

	@Override
	public Transaction2 openCardByRequest(Customer2 request) throws RuleException2 {
		// Always refused: fleet cards open only from a card number or a pinpad result.
		throw new RuleException2("Wybór kontrahenta z listy nie jest obsługiwany przez system flotowy");
	}

	@Override
	public Transaction2 getActiveCard() {
		return null;
	}

	@Override
	public CardRuleSet startPayment(Value2 value, ReceiptEditor3 session) {
		// Returns an empty limit set for any value and session, so payment places no fleet limits
		// here.
		return new EmptyOfferLimits();
	}

	@Override
	public PinpadDriver getStatus() {
		// Returns the pinpad driver passed to the constructor.
		return pinpadDriver;
	}

	@Override
	public String getCardNumber() {
		// The device name and description are reported through the card number and card type
		// accessors.
		return deviceName;
	}

	@Override
	public String getCardType() {
		return description;
	}

	@Override
	public void setReceiptPrinter(CouponProcessor printer) {
		this.couponProcessor = printer;
	}

	@Override
	public void setListener(NameSetter listener) {
		this.listener = listener;
	}

	@Override
	public void reset() {
	}

	@Override
	public void printLines(PromotionEntry[] lines, int discountMode, int voucherMode) {
	}

	@Override
	public void printLinesFrom(PromotionEntry[] promotionEntries, int lineOffset) {
	}
}
