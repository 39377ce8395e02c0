package unnamed;

/**
 * Forwards CODE_DEFINITION refreshes to the definition cache.
 */
class DefinitionListener implements FormatChangeListener {

	final BarcodeFormatManager owner;

	DefinitionListener(BarcodeFormatManager pOwner) {
		owner = pOwner;
	}

	public DbObjectType2 getObjectType() {
		return DbObjectType2.CODE_DEFINITION;
	}

	public void onRefresh(RefreshableView where, boolean wasEmpty) {
		owner.definitionCache.scheduleTask(where);
	}

}
