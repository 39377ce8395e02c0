/*
 * Enumerates the two group sort modes returned by GroupDescriptor.getSortMode.
 */
package unnamed;

public enum SortMode2 {

  Auto,
  Manual
}
