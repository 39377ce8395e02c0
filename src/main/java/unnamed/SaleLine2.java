package unnamed;

/**
 * Linia sprzedaży: kod towaru + ilość + parametry rozszerzone.
 */
interface SaleLine2 {
    /**
     * One sale line: the item code, its quantity and its BillBird parameters.
     */
    String getCode();
    int getQuantity();
    BillBirdParams getParams();
}
