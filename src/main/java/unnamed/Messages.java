package unnamed;

public class Messages extends MessageBundle {
	private static Messages instance = null;

	private Messages(){
		super();
	}

	/**
	 * Every call rebuilds the bundle, not just the first call; no synchronisation guards the lazy
	 * creation.
	 */
	public static Messages getInstance(){
		if (instance == null){
			instance = new Messages();
		}
		
		instance.createBundle();
		
		return instance;	
	}

	/**
	 * The texts of this module, read through getString; the same shared instance as getInstance.
	 */
	public static Messages getBundle() {
		return getInstance();
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.pcpos7.application.documents.messages";
	}
}
