/*
 * Sorting by integer index: add or remove indexes, give them an order, then sort.
 */
package unnamed;

public interface IntSortSpec {
    public void removeIndex(int index);
    public void addIndex(int index);
    public void sort();
    void clearAll();

    public void addSortIndex(int index, SortOrder2 order);
}
