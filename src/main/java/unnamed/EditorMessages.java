package unnamed;

/**
 * Lazily created single instance; not synchronized, so the first call should happen on one thread.
 */
public class EditorMessages extends MessageBundle {
	private static EditorMessages instance = null;

	/**
	 * Utworzenie obiektu jest mozliwe tylko poprzez getInstance()
	 */
	private EditorMessages() {}

	/**
	 * @return - zwraca jedyna wspolna instancje klasy
	 */
	public static EditorMessages getInstance()
	{
		if (instance == null) {
			instance = new EditorMessages();
		}
		// Runs on every call, not only when the instance is first created.
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.config.editors.messages";
	}

}
