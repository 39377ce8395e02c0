/*
 * Marker interface with no methods; Pattern2.getItems returns its parts through it.
 */
package unnamed;

public interface PatternPart {
}
