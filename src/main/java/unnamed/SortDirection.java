/*
 * Ascending or descending direction passed to SortSpec.addSortField.
 */
package unnamed;

public enum SortDirection {
    ASC, DESC
}
