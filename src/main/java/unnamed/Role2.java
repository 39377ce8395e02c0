package unnamed;

/**
 * A role with a display name and a key used for matching.
 */
public interface Role2 {

    /**
     * Zwraca nazwę roli
     */
    String getName();

    /**
     * Zwraca klucz roli
     */
    String getKey();

    /**
     * Tells whether the given role counts as the same role as this one.
     */
    boolean matches(Role2 role2);
}
