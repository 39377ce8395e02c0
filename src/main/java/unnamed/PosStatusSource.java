package unnamed;

/**
 * Interfejs używany jako podstawa do konstrukcji widoków stanów stanowisk
 *
 */
public interface PosStatusSource {

    /**
     * metoda zwraca ilość kas w systemie
     *
     * @return ilość kas
     */
    public int getCount();

    /**
     * metoda zwraca stan pojedynczej kasy
     *
     * @param i - numer kasy
     * @return stan pojedynczej kasy
     */
    public DeskTotals getEntry(int i) throws CashDeskException;

    /**
     * metoda zwraca datę jednostkową
     *
     * @return data jednostkowa
     */
    public CalendarDate getDate();

    /**
     * metoda informująca czy paragon na stanowisku jest otwarty, czy zamknięty
     *
     * @return true, jeśli paragon otwarty
     */
    public boolean isOpen();

    /**
     * metoda zwracająca informację czy widok jako <i>Podsumowanie</i> czy
     * <i>Szczegóły</i>
     * <p>
     * @return true, jeśli widok jako <i>Podsumowanie</i> </p>
     */
    public boolean isSummary();

    /**
     * metoda zwraca informację czy stanowisku dostępne
     *
     * @return true, jeśli stanowisko dostępne
     */
    public boolean isLocked();

    /**
     * metoda zwraca informację czy stanowisko widoczne
     *
     * @return true, jeśli stanowisko widoczne
     */
    public boolean isVisible();
}
