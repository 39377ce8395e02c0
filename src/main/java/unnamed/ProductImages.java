/*
 * Loads the first stored image for a product from the main application terminal, selected by the
 * product's integer id and a name postfix.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ProductImages {

	public static BufferedImage loadProductImage(Value2 aProductId, String aNamePostfix) {

		BufferedImage r = null;
		try {

			int productId = UdrIdFactoryProvider.create().toInt(aProductId);

			ArrayList images = MainApplication.getDatabase().getTerminal().listByKey(productId, aNamePostfix);

			if (images.size() > 0) {

				// Only the first payload is decoded. The result is null when there are no images
				// or when ImageIO has no reader for the bytes.
				r = ImageIO.read(new ByteArrayInputStream(((BinaryPayload) images.get(0)).getData()));
			}

		} catch (Exception e) {
			
			// Any failure, from id conversion to decoding, is printed and turns into a null
			// result.
			e.printStackTrace();
			
		}

		return r;
		
	}

}
