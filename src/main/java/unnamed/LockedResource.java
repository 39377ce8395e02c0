package unnamed;

import java.io.Serializable;

/**
 * Token handed out by LockableResource.lock; the holder gives it back to release the lock.
 */
public interface LockedResource extends Serializable {

	/**
	 * Frees the resource this token locked; fails when the token is no longer the resource's
	 * current one.
	 */
	void release() throws ResourceLockException;

}
