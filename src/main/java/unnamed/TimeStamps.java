package unnamed;

/**
 * Znaczniki czasu rekordu.
 */
interface TimeStamps {
    /**
     * Times are held as long values, with no unit given here.
     */
    long getCreated();
    long getUpdated();
    long getExpires();
}
