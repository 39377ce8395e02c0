/*
 * Count, index and DeviceType2 detail, as returned by ReceiptController3.getCounters.
 */
package unnamed;

public interface Counter {
	public int getCount();

	public int getIndex();

	public DeviceType2 getDetail();

}
