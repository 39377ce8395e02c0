package unnamed;

/**
 * Forwards BARCODE_FORMAT refreshes to the format cache.
 */
class FormatListener implements FormatChangeListener {

	final BarcodeFormatManager owner;

	FormatListener(BarcodeFormatManager pOwner) {
		owner = pOwner;
	}

	public DbObjectType2 getObjectType() {
		return DbObjectType2.BARCODE_FORMAT;
	}

	public void onRefresh(RefreshableView where, boolean wasEmpty) {
		owner.formatCache.submitRefresh(where);
	}

}
