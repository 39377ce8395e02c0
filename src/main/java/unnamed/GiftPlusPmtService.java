/*
 * The gift-card payment service: its constructor reads the connection settings, builds the client
 * and fails at once if the client cannot start. openSession hands out GiftPlusPaymentSession
 * objects that read the client, usePin, shopId and userId fields of this instance directly.
 */
package unnamed;

import java.io.IOException;

import pl.com.galnolix.cashierevents.CashierEventListener;
import pl.com.galnolix.cashierevents.NullCashierEvents;

class GiftPlusPmtService extends NullCashierEvents
		implements CashierEventListener, CouponService {
	private ImageHolder image = null;
	private ImageHolder icon = null;
	private final SectionParams config;
	final Logger2 logger;
	final GiftPlusClient2 client;
	final boolean usePin;
	final boolean useKeyboard;
	final String shopId;
	String userId;

	// inicjacja komunikacji z serwerem konfiguruje się już podczas tworzenia serwisu
	GiftPlusPmtService(SectionParams config, Logger2 parentLogger, String shopId)
			throws ConfigException3 {
		this.config = config;
		// This logger is tagged "GCP"; the client receives a separate "BCD" child logger.
		logger = LoggerFactory.createChildLogger("GCP", parentLogger);

		String hostAddr = this.config.getStringOr("HostAddress", "http://giftplus.pl/apiExt/");
		String secureKey = this.config.getStringOr("SecureKey", "0");
		usePin = this.config.getBooleanOr("UsePIN", true);
		// The configured values are seconds, and the client gets milliseconds: 15 becomes 15000.
		int connectionTimeout = this.config.getIntOr("ConnectionTimeout", 15) * 1000;
		int readTimeout = this.config.getIntOr("ReadTimeout", 45) * 1000;
		useKeyboard = this.config.getBooleanOr("UseKeyboard", true);
		this.shopId = shopId;

		Logger2 childLogger = LoggerFactory.createChildLogger("BCD", parentLogger);
		try {
			client = new GiftPlusClient2(
					hostAddr,
					secureKey,
					connectionTimeout, readTimeout,
					childLogger);
		} catch (GiftPlusProtocolException ex) {
			throw new ConfigException3("GiftPlus (kupony): nie można zainicjować komunikacji z serwerem.", ex, false);
		}
	}

	/*
	 * Symboliczna nazwa urządzenia
	 */
	@Override
	public String getName() {
		return "GFPCouponsPmtService";
	}

	/*
	 * Opis urządzenia
	 */
	@Override
	public String getDescription() {
		return "GiftPlus";
	}

	/*
	 * Urządzenie nie sprawdza statusu.
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/*
	 * Na razie nie trzyma wewnątrz żadnych zasobów, więc nie ma nic do zwolnienia.
	 */
	@Override
	public void close() {
	}

	@Override
	public CouponSession openSession(String userId) {
		// Stored on the service, not the session, so every open session pays with the user id from
		// the latest openSession call.
		this.userId = userId;
		return new GiftPlusPaymentSession(this);
	}

	/*
	 * Pobieranie logo
	 */
	@Override
	public ImageHolder getLogo() {
		// Loaded on first use. If loading fails, the stack trace is printed, null is returned, and
		// the next call tries again.
		if (icon == null) {
			try {
				icon = ImageLoader.loadFromResource(GiftPlusPmtService.class,
						"/pl/com/galnolix/coupons/giftplus/CpGiftPlus_200x200.png");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return icon;
	}

	/*
	 * Czy urządzenie wspiera wycofanie transakcji?
	 */
	@Override
	public boolean supportsCancellation() {
		return true;
	}

	/* 
	 * Czy jest to symulacja obsługi bonów?
	 */
	@Override
	public boolean isSimulated() {
		// Reports the keyboard card-reader setting.
		return useKeyboard;
	}
}
