/*
 * Sorting by field name: add or remove fields, give them a direction, then sort.
 */
package unnamed;

public interface SortSpec {
    public void removeField(String fieldName);
    public void addField(String fieldName);
    public void sort();

    public void clearAll();

    public void addSortField(String name, SortDirection dir);
}
