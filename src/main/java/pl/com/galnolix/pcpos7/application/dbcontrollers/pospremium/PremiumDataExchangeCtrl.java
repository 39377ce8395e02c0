package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.HashMap;

import pl.com.galnolix.pos72db.MessageListener;

import unnamed.BarcodeFormatException;
import unnamed.ConfigStore5;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.ShiftException;
import unnamed.Value2;

/**
 * Kanał wymiany danych ze źródłami zewnętrznymi POS Premium (PosPremiumDb.openLinkedChannel i
 * openLinkedChannelShared). Połączenie z bazą otwiera AbstractPosPremiumDbController z sekcji
 * konfiguracji bazy.
 */
class PremiumDataExchangeCtrl extends AbstractPosPremiumDbController {

	/** Sekcja konfiguracji z parametrami połączenia z bazą */
	private static final String DB_SECTION = "Database";

	// czy kanał jest współdzielony (openLinkedChannelShared)
	private final boolean shared;

	/** Identyfikatory lokalne zapisanych towarów po identyfikatorze zewnętrznym */
	final HashMap productIds = new HashMap();
	/** Identyfikatory profili partii po identyfikatorze zewnętrznym, wypełniane przy zapisie towarów */
	final HashMap productCategoryLinks = new HashMap();
	/** Identyfikatory lokalne (IdNameList) obiektów towarowych po identyfikatorze zewnętrznym; StockUpdateTask szuka w nich po productIds */
	final HashMap productObjects = new HashMap();

	/** Czy wymiana importuje stany magazynowe (ExchangeEngine/Pcm72ImportStockQuantity, jak w MarketPremiumDbController) */
	final boolean importStockQuantity;
	/** Magazyn domyślny dla importowanych stanów: zawsze identyfikator odwzorowany z 1, jak w MarketPremiumDbController */
	final Value2 vatRateDefault;

	private final MessageListener notifier;

	PremiumDataExchangeCtrl(ConfigStore5 config, boolean shared) throws ShiftException {
		super(config, DB_SECTION);
		this.shared = shared;
		this.notifier = new LoggerAdapter(getOptions());
		this.importStockQuantity = config.getBooleanOr("ExchangeEngine", "Pcm72ImportStockQuantity", false);
		this.vatRateDefault = getContext().intId(1);
	}

	@Override
	protected String getLogTag() {
		return "TPremiumDataExchangeCtrl";
	}

	boolean isShared() {
		return shared;
	}

	/**
	 * Nowy zasób bazodanowy; każdy błąd pobrania zgłaszany jako DataExchangeException.
	 */
	DbConnection getConnection() throws DataExchangeException {
		try {
			return acquireResource();
		} catch (BarcodeFormatException ex) {
			throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
		} catch (DataException ex) {
			throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
		} catch (DetailedException ex) {
			throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
		}
	}

	/** Odbiorca komunikatów zapisu danych (log) */
	MessageListener getNotifier() {
		return notifier;
	}
}
