package unnamed;

/**
 * Kierunek sortowania
 */
public enum SortOrder {
    ASC,
    DESC
}
