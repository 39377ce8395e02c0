/*
 * Holds one product result's four change flags under its key and exposes them through Permissions.
 * getName gives the key, and canRead, canWrite, canDelete and canAdmin report the receipt, report,
 * client and product flags, in that order.
 */
package unnamed;

public class ChangeRecord implements Permissions {
	private String key;
	boolean receiptChanged;
	boolean reportChanged;
	boolean clientChanged;
	boolean productChanged;
	long changedAt;

	public ChangeRecord(ProductResult result) {
		key = result.getKey();
		receiptChanged = result.isReceiptChanged();
		reportChanged = result.isReportChanged();
		clientChanged = result.isClientChanged();
		productChanged = result.isProductChanged();
		// ChangeTracker compares changedAt with the time of its last acknowledged snapshot.
		changedAt = System.currentTimeMillis();
	}

	@Override
	public String getName() {
		return key;
	}

	@Override
	public boolean canRead() {
		return receiptChanged;
	}

	@Override
	public boolean canWrite() {
		return reportChanged;
	}

	@Override
	public boolean canDelete() {
		return clientChanged;
	}

	@Override
	public boolean canAdmin() {
		return productChanged;
	}

	boolean hasChanges() {
		return receiptChanged || reportChanged || clientChanged || productChanged;
	}
}
