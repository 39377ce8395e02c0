/*
 * Lazily created singleton for the fleet module's localized messages; every getInstance call
 * reruns createBundle before returning the shared instance.
 */
package unnamed;

/**
 * Komunikaty modułu flotowego.
 */
public class FleetMessages extends MessageBundle {


	private static FleetMessages instance = null;

	private FleetMessages() {
	}

	public static FleetMessages getInstance()
	{
		if( instance == null )
			instance = new FleetMessages();

		instance.createBundle();

		return instance;
	}

	@Override
        public String getBundleNameJar(){
		return "pl.com.galnolix.retail.loyalty.fleet.messages";
	}
}
