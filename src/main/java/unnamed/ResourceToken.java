/*
 * Lock handle for one BaseResource. release clears the resource's token only when this handle is
 * the current one; otherwise it throws WRONG_TOKEN.
 */
package unnamed;

@SuppressWarnings("serial")
class ResourceToken implements LockedResource {
	
	final BaseResource resource;
	
	ResourceToken(BaseResource resource) {
		this.resource = resource;
	}
	
	@Override
	public void release() throws ResourceLockException {
		if (resource.token == this) {
			resource.token = null;
		} else {
			throw new ResourceLockException(LockError.WRONG_TOKEN);
		}
	}
}
