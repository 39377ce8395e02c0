package unnamed;

/**
 * Chooses which operators' sales go into the report and whether to split the rows by operator.
 */
enum CashierMode
{
    /**
     * Nie rozbija wg handlowców
     */
    NONE,
    /**
     * Wylacza z raportu sp. dodatkowych
     */
    CASHIER_MAIN,
    /**
     * Wylacza z raportu sp. glównych
     */
    CASHIER_ADDICTED,
    /**
     * Bez wylaczen
     */
    CASHIER_MAIN_AND_ADDICTED
}
