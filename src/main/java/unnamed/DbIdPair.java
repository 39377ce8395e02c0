/*
 * Interface exposing a pair of Value2 identifiers, first and second.
 */
package unnamed;

public interface DbIdPair {
    Value2 getFirstId();

    Value2 getSecondId();
}
