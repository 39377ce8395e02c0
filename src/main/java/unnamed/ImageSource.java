package unnamed;

import java.awt.image.BufferedImage;

/**
 * ImageSource.java
 * Interfejs umozliwiajacy pobieranie i przechowywanie obrazu.
 */
public interface ImageSource {

	/**
	 * Ustala sciezke, w ktorej przechowywane sa obrazy.
	 * 
	 * @param root
	 *            Sciezka docelowa obrazu.
	 */
	public void setPath(final String root);

	/**
	 * Laduje obraz.
	 * 
	 * @return Zaladowany obraz.
	 * @throws BarcodeFormatException2
	 *             Jesli wystapil blad podczas ladowania obrazu.
	 */
	public BufferedImage loadImage() throws BarcodeFormatException2;

	/**
	 * Przechowuje wskazany obraz.
	 * 
	 * @param image
	 *            Przechowywany obraz.
	 */
	public void saveImage(final BufferedImage image);

	/**
	 * Czysci przechowywany obraz.
	 */
	public void clear() throws BarcodeUiException;
}
