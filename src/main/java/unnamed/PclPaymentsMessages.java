/*
 * Singleton message bundle for the coupon payment texts, created on first use.
 */
package unnamed;

public class PclPaymentsMessages extends MessageBundle {

	private static PclPaymentsMessages _instance = null;

	public static PclPaymentsMessages getInstance() {
		// createBundle runs on every getInstance call, not only when the instance is first made.
		if ( _instance == null ) _instance = new PclPaymentsMessages();
		_instance.createBundle();
		return _instance;
	}

	private PclPaymentsMessages() {
	}

	@Override public String getBundleNameJar() {
		return "pl.com.galnolix.coupons.pcl.payments.messages"; 
	}	

}
