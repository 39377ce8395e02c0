package unnamed;

/**
 * fabryka komunikatow dla pol
 */
public class FieldMessages extends MessageBundle {

	private static FieldMessages instance = null;

	private FieldMessages() {
	}

	/**
	 * zwraca instancje tej fabryki
	 * 
	 * @return instancja {@link FieldMessages}
	 */
	public static FieldMessages getInstance() {
		// One shared instance is kept, but createBundle runs again on every call.
		if (instance == null) {
			instance = new FieldMessages();
		}
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.utilities.swing.fields.messages";
	}

}
