package unnamed;

/**
 * Which database controller the terminal runs on (PCM 7.2 or POS Premium) and whether it works on
 * one shared database or synchronises a local copy; UNRECOGNIZED until a controller is chosen.
 */
public enum DatabaseMode2 {

	UNRECOGNIZED,
	PCM72_SINGLEDB,
	PCM72_DBSYNCH,
	PREMIUM_SINGLEDB,
	PREMIUM_DBSYNCH;

	/** Whether external deliveries can be finalized (closed) from the editor; off, as no setting holds it. */
	private boolean finalizeEnabled = false;

	public boolean isFinalizeEnabled() {
		return finalizeEnabled;
	}

	/** Whether documents are saved with multi-part document ids; off, as no setting holds it. */
	private boolean multiDocIdEnabled = false;

	public boolean isMultiDocIdEnabled() {
		return multiDocIdEnabled;
	}

}
