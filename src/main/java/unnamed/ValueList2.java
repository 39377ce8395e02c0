/*
 * Read-only list of strings, with a size and access by index.
 */
package unnamed;

public interface ValueList2 {
    int size();

    String getValue(int index);
}
