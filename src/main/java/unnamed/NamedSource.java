/*
 * Interface exposing a name and a CallEventType target.
 */
package unnamed;

public interface NamedSource {
    String getName();

    CallEventType getTarget();
}
