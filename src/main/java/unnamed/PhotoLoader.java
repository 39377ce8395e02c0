/*
 * Loads an image from a URL on the thread that calls run and leaves either the image or a
 * DiscountException3 in package-visible fields for the caller to read after run returns. The
 * logger, when one is given, is ended on every path out of run.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class PhotoLoader
	implements Runnable
{
	DiscountException3		error;
	String				url		= "";
	ImageHolder			image	= null;

	ProgressLogger		logger	= null;

	final FileLoyaltySystem file_loyalty_system;

	public PhotoLoader( FileLoyaltySystem file_loyalty_system, String url, ProgressLogger logger )

	{
		this.file_loyalty_system = file_loyalty_system;

		error = null;
		this.url = "";
		image = null;
		this.logger = null;

		this.url = url;
		this.logger = logger;
	}

	@Override
	public void run()
	{
		try
		{

			image = ImageLoader.loadFromUrl(new URL(url));
		}
		catch(MalformedURLException stex)
		{

			// Both caught failures store the same localized message with the cause and print the
			// stack trace; image keeps its earlier value.
			error = new DiscountException3(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Blad_odczytu_zdjecia_klienta"), stex);

			stex.printStackTrace();
		}
		catch(IOException stex)
		{
			error = new DiscountException3(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Blad_odczytu_zdjecia_klienta"), stex);

			stex.printStackTrace();
		}
		finally
		{
			// Being in finally, the logger is ended even when a runtime exception escapes run.
			if(logger != null)
				logger.end();
		}
	}
}
