package unnamed;

import java.awt.Dimension;

/**
 * Prostokąt na szablonie wydruku.
 */
public interface BoxItem extends Element2 {

    /**
     * Pobiera rozmiar prostokąta.
     * @return rozmiar
     */
    public Dimension getSize();

    /**
     * Pobiera grubość linii prostokąta.
     * @return grubość
     */
    public int getLineWidth();

    /**
     * Grubość linii (to samo co getLineWidth).
     */
    public default int getThickness() {
        return getLineWidth();
    }
}
