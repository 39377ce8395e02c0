package pl.com.galnolix.receiptviewer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

public class ImageUtils {

    /**
     * Zwraca tablice plików obrazów z danego katalogu, lub pustą tablicę, jesli
     * to pliki nie istnieją.
     *
     * @param path sciezka do katalogu
     * @return tablica plikow
     */
    public static File[] listImageFiles(String path) {
        // A missing directory gives an empty array. If the path exists but is not a directory,
        // listFiles returns null.
        File f = new File(path);
        if (!f.exists()) {
            return new File[]{};
        }

        return f.listFiles(new ImageFileFilter());
    }
    
    /**
     * Skaluje obrazy do zadanych wymiarów.
     * @param image obraz do przeskalowania
     * @param width docelowa szerokosc
     * @param height docelowa wysokosc
     * @return przeskalowany obraz
     */
    public static Image scaleImage(Image image, int width, int height) {
    // The ARGB target keeps transparency. The source is stretched to exactly width by height,
    // ignoring its aspect ratio.
    BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = scaled.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(image, 0, 0, width, height, null);
    g.dispose();
    return scaled;
  }
}
