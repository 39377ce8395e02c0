package unnamed;

/**
 * Parametry przetwarzania transakcji.
 */
enum ProcessingFlag {
    /**
     * Processing parameters: cash, card or cheque.
     */
    PF_CASH,
    PF_CARD,
    PF_CHEQUE
}
