package unnamed;

import java.awt.Image;

/**
 * Obraz statyczny na szablonie wydruku, wczytany z pliku lub zasobu.
 */
public interface ImageField extends DynamicImageField {

    /**
     * Pobiera ścieżkę obrazu.
     * @return ścieżka
     */
    public String getPath();

    /**
     * Pobiera wczytany obraz.
     * @return obraz
     */
    public Image getImage();

    /**
     * Nazwa pliku obrazu (to samo co getPath).
     */
    public default String getFileName() {
        return getPath();
    }
}
