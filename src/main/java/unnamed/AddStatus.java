package unnamed;

/**
 * Wynik dodania.
 */
enum AddStatus {
    ADDED,
    NOTADDED,
    NONE
}
