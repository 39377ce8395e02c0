/*
 * Single, lazily created message bundle whose keys resolve against the name from getBundleNameJar.
 */
package unnamed;

/**
 * Tłumacz komunikatów modułu towarów.
 */
public class MessageBundle10 extends MessageBundle {

	/**
	 * Instancja klasy tłumacza.
	 */
	private static MessageBundle10 instance = null;

	/**
	 * Konstruktor domyślny.
	 */
	private MessageBundle10()
	{
		super();
	}
	
	public static MessageBundle10 getInstance()
	{
		if( instance == null )
		{
			instance = new MessageBundle10();
		}
		// createBundle runs on every call, not only when the instance is first created.
		instance.createBundle();
		
		return instance;
	}

	@Override
	public String getBundleNameJar()
	{
		return "pl.com.galnolix.retail.product.messages";
	}
}
