/*
 * Base for resources that one holder at a time can lock. lock stores a new ResourceToken in the
 * token field, and the token's release or this class's release clears it again. Subclasses set
 * name and type through setNameAndType and react to unlocking in onReleased.
 */
package unnamed;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes","unchecked"})
public abstract class BaseResource implements LockableResource {
	
	private ArrayList entries = new ArrayList();
	private String name = "";
	private String type = "";
	LockedResource token = null;
	private String ownerName = "";
	
	protected void setNameAndType(String name,String type) {
		this.name = name;
		this.type = type;
	}
	
	@Override
	public String getName() {
		return new String(name);
	}
	
	@Override
	public String getType() {
		return new String(type);
	}
	
	@Override
	public boolean isLocked() {
		return (token != null);
	}
	
	@Override
	public LockedResource lock() throws ResourceLockException {
		if (token != null){
			throw new ResourceLockException(LockError.RESOURCE_LOCKED);
		}
		// The token keeps a reference back to this resource so that ResourceToken.release can
		// compare itself with the token field and clear it.
		token = new ResourceToken(this);
		return token;
	}
	
	@Override
	public void unlock(LockedResource lockedResource) throws ResourceLockException {
		// If the given token is not the current one, release throws WRONG_TOKEN and onReleased is
		// skipped.
		lockedResource.release();
		onReleased();
	}
	
	protected abstract void onReleased();
	
	@Override
	public void release() {
		if (token != null) {
			token = null;
			onReleased();
		}
	}
	
	protected void checkToken(ResourceSession session) throws ResourceLockException {
		if (token == null) {
			throw new ResourceLockException(LockError.NONE_TOKEN);
		}
		// The comparison is by identity, so a session still holding an older token fails with
		// WRONG_TOKEN even while a newer lock exists.
		if (token != session.getToken()) {
			throw new ResourceLockException(LockError.WRONG_TOKEN);
		}
	}
	
	@Override
	public LockableResource getResource() {
		return this;
	}
	
	@Override
	public void setOwner(String ownerName) {
		this.ownerName = ownerName;
	}
	
	@Override
	public void onEnable() {}
	
	@Override
	public void onDisable() {}
}
