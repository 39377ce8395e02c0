/*
 * Four selection states, ordered from ALL through ALMOST_ALL and ALMOST_NONE to NONE.
 */
package unnamed;

public enum ItemSelection {
    ALL,
    ALMOST_ALL,
    ALMOST_NONE,
    NONE
}
