package unnamed;

/**
 * Klasa komunikatów programu
 * 
 */
public class MessagesBundle5 extends MessageBundle {

	/** wskaznik na obkekt klasy */
	private static MessagesBundle5 instance = null;

	/** konstruktor prywatny */
	private MessagesBundle5() {}

	/**
	 * Zwraca wskaźnik obiektu.
	 * @return wskaźnik obiektu
	 */
	public static MessagesBundle5 getInstance() {
		// Lazy creation is not synchronized; concurrent first calls may build two instances.
		if (instance == null)
			instance = new MessagesBundle5();
		// The bundle is created again on every call, not only the first.
		instance.createBundle();
		return instance;
	}

	/**
	 * The texts of this module, read through getString; the same shared instance as getInstance.
	 */
	public static MessagesBundle5 getBundle() {
		return getInstance();
	}
	
	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.retail.stocktaking.messages";
	}
}
