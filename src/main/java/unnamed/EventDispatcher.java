package unnamed;

/**
 * Event dispatcher; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
public interface EventDispatcher {
}
