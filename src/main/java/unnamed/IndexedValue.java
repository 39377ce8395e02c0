/*
 * Pairs one chunk of a parameter value with its position in the rebuilt text.
 */
package unnamed;

class IndexedValue {
    int position = 0;
    String value = "";
}
