package unnamed;

/**
 * Implementacja domyślna
 */
class DefaultSelectionListener extends NoOpSelectionListener {
}
