/*
 * Runnable that reads an image from url into the image field, stores a DataExchangeException2 in
 * loadError when the URL is malformed or reading fails, and in every case calls callback.end, so
 * the callback is signalled on success and failure alike.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

class ProductImageLoader2 implements Runnable {
	DataExchangeException2 loadError;
	String url;
	BufferedImage image;
	ProgressLogger callback;
	final PriceCheckPanel owner;

	public ProductImageLoader2(
			PriceCheckPanel pPriceCheckPanel,
			String pUrl, ProgressLogger pCallback ) {

		owner = pPriceCheckPanel;
		loadError = null;
		url = "";
		image = null;
		callback = null;
		url = pUrl;
		callback = pCallback;
	}

	@Override
	public void run() {
		try {
			// ImageIO.read returns null for a format it cannot decode, leaving image null without
			// setting loadError.
			image = ImageIO.read(new URL(url));
		} catch (MalformedURLException ex) {
			loadError = new DataExchangeException2(
					NonFoodMessages.getInstance().getString(
							"TVEPriceCheck.Blad_odczytu_obrazu_produktu"), ex);
			ex.printStackTrace();
		} catch (IOException ex) {
			loadError = new DataExchangeException2(
					NonFoodMessages.getInstance().getString(
							"TVEPriceCheck.Blad_odczytu_obrazu_produktu"), ex);
			ex.printStackTrace();
		} finally {
			callback.end();
		}
	}
}
