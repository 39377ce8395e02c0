/*
 * A message bundle kept as a single instance that is created on first use; every getGastroBundle
 * call runs createBundle again before returning it.
 */
package unnamed;

public class GastroMessages extends MessageBundle {

	private static GastroMessages instance = null;

	private GastroMessages(){
	}

	public static GastroMessages getGastroBundle(){

		if (instance == null) instance = new GastroMessages();
		instance.createBundle();
		return instance;
	}

	@Override public String getBundleNameJar() {
		return "pl.com.galnolix.pcpos7.application.ui.gastro.messages";
	}

}
