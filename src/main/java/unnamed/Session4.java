package unnamed;

/**
 * Session; MainApplication imports the name, and no member is called.
 */
public interface Session4 {
}
