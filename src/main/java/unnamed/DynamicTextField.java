package unnamed;

import java.awt.Font;

/**
 * Element szablonu wydruku wyświetlający zawartość pola danych.
 */
public interface DynamicTextField extends Element2 {

    public Font getFont();

    /**
     * Pobiera maksymalną szerokość tekstu w pikselach.
     * @return szerokość
     */
    public int getMaxWidth();

    /**
     * Pobiera wyrównanie tekstu w jego polu.
     * @return wyrównanie
     */
    public Alignment2 getFormat();

    /**
     * Szerokość pola (to samo co getMaxWidth).
     */
    public default int getWidth() {
        return getMaxWidth();
    }

    /**
     * Wyrównanie tekstu (to samo co getFormat).
     */
    public default Alignment2 getAlignment() {
        return getFormat();
    }
}
