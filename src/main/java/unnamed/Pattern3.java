/*
 * Read-only view of a parsed pattern: its list type and its parts.
 */
package unnamed;

public interface Pattern3 {

  ConfigListType getType();

  PatternPart[] getItems();
}
