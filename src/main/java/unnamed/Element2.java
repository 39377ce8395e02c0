package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Element szablonu wydruku umieszczony w sekcji względem jednego z jej rogów.
 */
public interface Element2 {

    /**
     * Pobiera rodzaj elementu.
     * @return rodzaj elementu
     */
    public FieldType getElementType();

    /**
     * Pobiera położenie elementu względem rogu sekcji.
     * @return położenie
     */
    public Point getPosition();

    /**
     * Pobiera róg sekcji, od którego liczone jest położenie.
     * @return róg sekcji
     */
    public Anchor getAnchor();

    public Color getColor();

    /**
     * Pobiera nazwę pola danych elementu dynamicznego (pusta dla elementów statycznych).
     * @return nazwa pola
     */
    public String getText();

    /**
     * Rodzaj elementu (to samo co getElementType).
     */
    public default FieldType getType() {
        return getElementType();
    }

    /**
     * Nazwa pola danych elementu dynamicznego (to samo co getText).
     */
    public default String getDynamicName() {
        return getText();
    }
}
