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

	private final MessageListener notifier;

	PremiumDataExchangeCtrl(ConfigStore5 config, boolean shared) throws ShiftException {
		super(config, DB_SECTION);
		this.shared = shared;
		this.notifier = new LoggerAdapter(getOptions());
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
