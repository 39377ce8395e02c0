/*
 * Holds the outcome of a coupon check for a DataPurgePanel: the date record, validity and used
 * flags, a message, pending and accepted states and the raw code. Apart from the record, the
 * fields are package-visible and have no setters, so they are written directly.
 */
package unnamed;

class CouponInputState {
	private CalendarDate record = null;	
	
	boolean discountValid = false;
	boolean couponUsed = false;
	String message = null;
	boolean pending = false;
	boolean accepted = false;
	
	String rawCode = null;

	final DataPurgePanel dialog;
	
	public CouponInputState(DataPurgePanel dialog, CalendarDate record) {
		this.dialog = dialog;
		this.record = record;
	}
	
	public CalendarDate getRecord() {
		return record;
	}

	public boolean isDiscountValid() {
		return discountValid;
	}

	public boolean isCouponUsed() {
		return couponUsed;
	}

	public String getMessage() throws DetailedException, ShiftException {
		return message;
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isAccepted() {
		return accepted;
	}
}
