/*
 * Static helpers that load an image from a class resource, an InputStream or a URL and wrap it in
 * an ImageHolder.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageLoader {
	public static ImageHolder loadFromResource(Class owner, String filePath) throws IOException {
		ImageIcon imageIcon = new ImageIcon(owner.getResource(filePath));
		return new ImageHolder(imageIcon.getImage());
	}

	public static ImageHolder loadFromStream(InputStream stream) throws IOException {
		// ImageIO.read returns null when no installed reader can decode the data, and that null is
		// passed on to ImageHolder.
		BufferedImage image = ImageIO.read(stream);
		return new ImageHolder(image);
	}

	public static ImageHolder loadFromUrl(URL url) throws IOException {
		BufferedImage image = ImageIO.read(url);
		return new ImageHolder(image);
	}
}
