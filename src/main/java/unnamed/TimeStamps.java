package unnamed;

/**
 * Kwoty zmienionej transakcji rachunku.
 */
interface TimeStamps {
    /**
     * Amounts of a changed bill transaction, in the order the server sends them, as long values.
     */
    long getAmount();
    long getInterest();
    long getFee();
}
