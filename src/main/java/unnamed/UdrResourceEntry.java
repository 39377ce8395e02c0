/*
 * Session entry wrapping either a field accessor or a refreshable view, together with the locked
 * resource it came from; the two factories choose which one and set the matching resource type.
 * update records a name and busy state, and when busy holds the caller until another thread sets
 * the stop flag, which update then clears. The current struct, name, busy and stop flags are read
 * and written through synchronized accessors, so changes made on one thread are seen by others.
 */
package unnamed;

class UdrResourceEntry implements ResourceSession {

	private String name = null;
	private boolean busy = false;
	private ResourceType type = null;
	private LockedResource source = null;
	private FieldAccessor struct = null;
	private FieldAccessor currentStruct = null;
	private RefreshableView iterator = null;
	private RefreshableView currentIterator = null;
	private boolean stopRequested = false;

	public static UdrResourceEntry forStruct(FieldAccessor struct, LockedResource source) {
		return new UdrResourceEntry(struct, source, ResourceType.UdrStruct);
	}

	public static UdrResourceEntry forIterator(RefreshableView iterator2, LockedResource source) {
		return new UdrResourceEntry(iterator2, source, ResourceType.UdrClosableIterator);
	}

	private UdrResourceEntry(FieldAccessor struct, LockedResource source, ResourceType type) {
		this.struct = struct;
		this.source = source;
		this.type = type;
	}

	private UdrResourceEntry(RefreshableView iterator2, LockedResource source, ResourceType type) {
		this.iterator = iterator2;
		this.source = source;
		this.type = type;
	}

	@Override
	public FieldAccessor getPacket() {
		return struct;
	}

	@Override
	public LockedResource getToken() {
		return source;
	}

	@Override
	public void setPacket(FieldAccessor struct) {
		// Only the current struct changes; hasCurrentStruct is true after any non-null value.
		setCurrentStruct(struct);
	}

	/**
	 * When busy is true this blocks the caller, polling every 100 ms, until another thread calls
	 * setStopRequested(true) or the calling thread is interrupted.
	 */
	@Override
	public void update(String pid, boolean busy) {
		setName(pid);
		setBusy(busy);
		if (busy) {
			for (;;) {
				if (isStopRequested()) {
					// Resetting the flag lets a later busy update wait again instead of returning
					// at once.
					setStopRequested(false);
					break;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt ends the wait and the interrupt status is kept.
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
			// Busy is reset whether the wait ended by a stop request or by an interrupt.
			setBusy(false);
		}

	}

	private synchronized void setCurrentStruct(FieldAccessor currentStruct) {
		this.currentStruct = currentStruct;
	}

	synchronized FieldAccessor getCurrentStruct() {
		return currentStruct;
	}

	synchronized boolean hasCurrentStruct() {
		if (currentStruct != null)
			return true;
		return false;
	}

	synchronized boolean hasName() {
		if (name != null)
			return true;
		return false;
	}

	private synchronized void setName(String name) {
		this.name = name;
	}

	synchronized void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	synchronized boolean isStopRequested() {
		return stopRequested;
	}

	synchronized void clearName() {
		this.name = null;
	}

	synchronized String getName() {
		return name;
	}

	synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}

	synchronized boolean isBusy() {
		return busy;
	}

	@Override
	public ResourceType getResourceType() {
		return type;
	}

	synchronized RefreshableView getCurrentIterator() {
		return currentIterator;
	}

	synchronized boolean hasCurrentIterator() {
		if (currentIterator != null)
			return true;
		return false;
	}

}
