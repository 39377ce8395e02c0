package unnamed;

/**
 * Metoda płatności za transakcję.
 */
enum PaymentMethod {
    /**
     * The numeric prefix fixes the order of these constants.
     */
    pm_00Cash,
    pm_01Card
}
