/*
 * Lazily created single instance of the message bundle named by getBundleNameJar; getInstance
 * calls createBundle on every call, not only the first.
 */
package unnamed;

public class PosScaleMessages extends MessageBundle {
	private static PosScaleMessages instance = null;

	private PosScaleMessages() {
	}

	/**
	 * Metoda zwraca jedyna instancje obiektu
	 */
	public static PosScaleMessages getInstance() {
		if (instance == null)
			instance = new PosScaleMessages();
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.posscale.messages";
	}
}
