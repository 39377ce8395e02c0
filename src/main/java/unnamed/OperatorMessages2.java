/*
 * Lazily created, shared message bundle for the operator screens; getInstance calls createBundle
 * on every call, not only the first.
 */
package unnamed;

public class OperatorMessages2 extends MessageBundle{

	private static OperatorMessages2 instance = null;


	private OperatorMessages2(){}

	public static OperatorMessages2 getInstance() {
		
		if(instance == null)
			instance = new OperatorMessages2();
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.retail.operatorui.messages";
	}




}
