package unnamed;

import java.awt.Point;

/**
 * Linia na szablonie wydruku, od położenia elementu do punktu końcowego.
 */
public interface LineField extends Element2 {

    /**
     * Pobiera punkt końcowy linii.
     * @return punkt końcowy
     */
    public Point getEnd();

    /**
     * Pobiera grubość linii.
     * @return grubość
     */
    public int getWidth();

    /**
     * Grubość linii (to samo co getWidth).
     */
    public default int getThickness() {
        return getWidth();
    }
}
