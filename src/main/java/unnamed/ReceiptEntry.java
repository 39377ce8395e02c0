/*
 * Holds one receipt line's document item with its linkage key, GTU group and receipt identifiers
 * used for matching.
 */
package unnamed;

class ReceiptEntry {
	Category2 item = null;
	String relatedInfo = null;
	String groupGtu = null;

	int receiptExternalId = 0;
	int receiptItemExternalId = 0;

	int receiptSystemNumber = 0;
	int receiptItemId = 0;

	public ReceiptEntry() {
	}

	public ReceiptEntry(Category2 ru_vt_faktspr_elem) {
		this.item = ru_vt_faktspr_elem;
	}
}
