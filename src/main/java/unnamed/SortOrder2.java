/*
 * Ascending or descending order passed to IntSortSpec.addSortIndex.
 */
package unnamed;

public enum SortOrder2 {
    ASC, DESC
}
