package unnamed;

/**
 * Otwarta pozycja sprzedaży: klucz transakcji + numer pozycji + parametry rozszerzone.
 */
interface SaleLine2 {
    /**
     * One opened sale line: its transaction key, its item number and its BillBird parameters.
     */
    String getTransactionKey();
    int getItemNumber();
    BillBirdParams getParameters();
}
