package unnamed;

/**
 * One change report for a key: which of receipt, report, client and product data changed.
 * ChangeTracker merges these per key into ChangeRecord entries.
 */
public class ProductResult {
	private final String key;
	private final boolean receiptChanged;
	private final boolean reportChanged;
	private final boolean clientChanged;
	private final boolean productChanged;

	public ProductResult(String key, boolean receiptChanged, boolean reportChanged,
			boolean clientChanged, boolean productChanged) {
		this.key = key;
		this.receiptChanged = receiptChanged;
		this.reportChanged = reportChanged;
		this.clientChanged = clientChanged;
		this.productChanged = productChanged;
	}

	public String getKey() {
		return key;
	}

	public boolean isReceiptChanged() {
		return receiptChanged;
	}

	public boolean isReportChanged() {
		return reportChanged;
	}

	public boolean isClientChanged() {
		return clientChanged;
	}

	public boolean isProductChanged() {
		return productChanged;
	}
}
