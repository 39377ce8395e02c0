/*
 * Read-only pair of two strings, exposed as first and second.
 */
package unnamed;

public interface NamedPair {

    public String getFirst();

    public String getSecond();

}
