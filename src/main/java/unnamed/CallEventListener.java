/*
 * Contract for receiving one decoded call event and acting on it.
 */
package unnamed;

public interface CallEventListener {
    void handleEvent(NamedSource source) throws DataException, TaskException;
}
