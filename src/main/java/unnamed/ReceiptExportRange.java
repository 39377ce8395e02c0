package unnamed;

/**
 * Numbers of the last receipt the RAD3 loyalty service accepted, as PosApi.sendReceipt hands them
 * on through ReceiptService.setLimits (the first number, then the second). The station's database
 * keeps one (ApplicationState.getReceiptExport).
 */
public class ReceiptExportRange {

	private int offset = 0;
	private int limit = 0;

	public synchronized void setLimits(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	public synchronized int getOffset() {
		return offset;
	}

	public synchronized int getLimit() {
		return limit;
	}
}
