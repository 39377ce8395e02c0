package unnamed;

/**
 * Listener, ktory otrzymuje informacje o przekroczeniu czasu.
 *
 */
interface TimeoutListener {

    /**
     * wolane kiedy wystapi timeout.
     *
     */
    public void onTimeout();
}
