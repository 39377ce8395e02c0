package unnamed;

/**
 * Wyświetlacz klienta: tekst w wierszach o stałej liczbie znaków.
 * Implementacja podaje jedną z metod gotoXY / setCursor oraz jedną z metod print / write;
 * druga z pary woła pierwszą.
 */
public interface Display2 {

    public void open() throws DisplayException;

    public void close();

    public void clear();

    /**
     * Czyści wiersz o podanym numerze.
     */
    public void clearLine(int line);

    public int getRows();

    public int getColumns();

    /**
     * Ustawia kursor w kolumnie column wiersza row.
     */
    public default void gotoXY(int column, int row) {
        setCursor(column, row);
    }

    public default void setCursor(int column, int row) {
        gotoXY(column, row);
    }

    /**
     * Wypisuje tekst od pozycji kursora.
     */
    public default void print(String text, boolean flush) {
        write(text, flush);
    }

    public default void write(String text, boolean flush) {
        print(text, flush);
    }
}
