package unnamed;

/**
 * Drukarka szablonów wydruku: drukuje szablon wypełniony danymi ze źródła danych.
 */
public interface PrintEngine {

    /**
     * Drukuje szablon.
     *
     * @param format szablon wydruku
     * @param data źródło danych pól szablonu
     * @param copies liczba kopii
     * @param firstPageOnly czy drukować tylko pierwszą stronę
     * @param repeatReportHeader czy powtarzać nagłówek raportu na każdej stronie
     */
    public void print(PrintFormat3 format, DataSource6 data, int copies, boolean firstPageOnly, boolean repeatReportHeader) throws FormatException;

    public void close();
}
