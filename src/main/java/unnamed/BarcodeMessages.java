/*
 * Supplies the message bundle used by the barcode reader as a lazily created single instance.
 * getInstance calls createBundle again on every call, not just the first.
 */
package unnamed;

/**
 * 
 * Zbiór komunikatów czytnika kodów
 * 
 */
public class BarcodeMessages extends MessageBundle
{
	private static BarcodeMessages	instance	= null;

	/**
	 * Konstruktor
	 */
	private BarcodeMessages()
	{

	}

	/**
	 * 
	 * @return Instancja BarcodeMessages
	 */
	public static BarcodeMessages getInstance()
	{
		if (instance == null)
		{
			instance = new BarcodeMessages();
		}
		instance.createBundle();
		return instance;
	}

	public String getBundleNameJar()
	{
		// Bundle name that MessageBundle resolves when it loads the messages.
		return "pl.com.galnolix.barcodereader.messages";
	}

}
