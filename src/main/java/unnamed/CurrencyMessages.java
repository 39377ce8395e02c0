package unnamed;

/**
 * CurrencyMessages.java
 * Interfejs dostepu do wiadomosci okreslonego modulu.
 */
public class CurrencyMessages extends MessageBundle {

	/**
	 * Wykorzystywana instancja dostepu do wiadomosci.
	 */
	private static CurrencyMessages instance = null;

	/**
	 * Globalna metoda dostepu do instancji wiadomosci specyficznej dla modulu.
	 * 
	 * @return Obiekt dostepowy wiadomosci
	 */
	public static CurrencyMessages getInstance() {
		// Lazy creation without synchronization; concurrent first calls may each create an
		// instance.
		if (instance == null) {
			instance = new CurrencyMessages();
		}
		// The bundle is created on every call, not only the first.
		instance.createBundle();
		return instance;
	}

	/**
	 * Konstruktor domyslny wiadomosci.
	 */
	private CurrencyMessages() {
	}

	/**
	 * Zwraca nazwe pakietu zasobow specyficzna dla modulu.
	 * 
	 * @return Nazwa pakietu zasobow
	 */
	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.retail.currencyui.messages";
	}
}
