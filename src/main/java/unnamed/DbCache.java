package unnamed;

/**
 * A handler that the database controllers notify on each database activity; touch() records the
 * activity and isEnabled() tells whether the handler still wants to be notified.
 */
public interface DbCache {

	boolean touch();

	boolean isEnabled();
}
