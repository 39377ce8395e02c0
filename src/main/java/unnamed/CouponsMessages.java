/*
 * A singleton message bundle; every getInstance call reruns createBundle on the shared instance,
 * whose bundle resource getBundleNameJar names.
 */
package unnamed;

public class CouponsMessages extends MessageBundle
{

	private static CouponsMessages instance = null;

	private CouponsMessages()
	{
	}

	public static CouponsMessages getInstance()
	{
		if (instance == null)
		{
			instance = new CouponsMessages();
		}
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar()
	{
		return "pl.com.galnolix.coupons.ilc.messages";
	}
}
