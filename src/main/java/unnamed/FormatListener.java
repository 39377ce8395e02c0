/*
 * Passes each barcode-format change view to the owner's formatCache through submitRefresh.
 */
package unnamed;

class FormatListener implements FormatChangeListener {

	final BarcodeFormatManager owner;

	FormatListener(BarcodeFormatManager pOwner) {
		owner = pOwner;
	}

	public DbObjectType2 getType() {
		return DbObjectType2.BARCODE_FORMAT;
	}

	public void onChange(RefreshableView where, boolean wasEmpty) {
		owner.formatCache.submitRefresh(where);
	}

}
