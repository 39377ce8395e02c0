package unnamed;

/**
 * A named, typed resource (a fiscal printer, for instance) that one remote client at a time may
 * lock and send requests to.
 */
public interface LockableResource {

	String getName();

	String getType();

	boolean isLocked();

	LockedResource lock() throws ResourceLockException;

	void unlock(LockedResource lockedResource) throws ResourceLockException;

	LockableResource getResource();

	void setOwner(String ownerName);

	void onEnable();

	void onDisable();

	void sendRequest(ResourceSession session) throws ResourceLockException;

	/**
	 * Frees the resource whichever token holds it (used when the server releases all resources).
	 */
	void release();

	/**
	 * Called when a client registers the resource: records the client as owner and enables it.
	 */
	default void initialize(String ownerName) {
		setOwner(ownerName);
		onEnable();
	}

	/**
	 * Called when the client's connection closes.
	 */
	default void dispose() {
		onDisable();
	}

}
