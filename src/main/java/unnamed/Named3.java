package unnamed;

/**
 * Obiekt nazwany.
 */
interface Named3 {
    /**
     * Interface for any object that has a name.
     */
    String getName();
}
