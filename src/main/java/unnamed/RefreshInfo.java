/*
 * Snapshot of the three server read times returned by getStatus, tied to the client that fetched
 * them. Each update method copies one time into that client only when it is newer, so the caller
 * learns which data changed since the client last recorded it. Times are written straight into the
 * client's package fields without locking.
 */
package unnamed;

import java.math.BigDecimal;

class RefreshInfo implements ReadTimeUpdater {
	
	final BigDecimal discountReadTime;
	final BigDecimal messageReadTime;
	final BigDecimal maxDiscountReadTime;
	final ClpsRemoteClient client;
	
	RefreshInfo(ClpsRemoteClient client,BigDecimal discountReadTime, BigDecimal messageReadTime, BigDecimal maxDiscountReadTime){
		this.client = client;
		this.discountReadTime = discountReadTime;
		this.messageReadTime = messageReadTime;
		this.maxDiscountReadTime = maxDiscountReadTime;
	}

	@Override
	public boolean updateDiscountReadTime() {
		// Strictly greater only: with client time 100, a snapshot of 120 stores 120 and returns
		// true, while 100 returns false and leaves the client unchanged.
		if (discountReadTime.compareTo(new BigDecimal(client.discountReadTime)) > 0) {
			client.discountReadTime = discountReadTime.longValue();
			return true;
		} else	{
			return false;
		}
	}

	@Override
	public boolean updateMessageReadTime() {
		// Same rule for the message read time.
		if (messageReadTime.compareTo(new BigDecimal(client.messageReadTime)) > 0) {
			client.messageReadTime = messageReadTime.longValue();
			return true;
		} else {
			return false;
		}
	}
 
	@Override
	public boolean updateMaxDiscountReadTime() {
		// Same rule for the max-discount read time.
		if (maxDiscountReadTime.compareTo(new BigDecimal(client.maxDiscountReadTime)) > 0) {
			client.maxDiscountReadTime = maxDiscountReadTime.longValue();
			return true;
		} else {
		    return false;
		}	
	}
	 

}
