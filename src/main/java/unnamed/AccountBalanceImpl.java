/*
 * Builds an account balance from one server reply struct. Receipt id, processing date and error
 * code must be present, while points, balance and text are optional: a missing one clears its
 * has-flag instead of failing. The three read markers are not set by the constructor;
 * ClpsRemoteClient.startPayment sets them afterwards by comparing read times.
 */
package unnamed;

@SuppressWarnings("unused")
public class AccountBalanceImpl implements AccountBalance {

	/**
	 * The has-flags start true and only the constructor turns one off, when reading its field
	 * throws DataException; a false flag leaves the matching value null.
	 */
	private boolean hasBalance = true;
	private boolean hasText = true;
	private boolean hasPoints = true;
	private String text = null;
	private int errorCode = 0;
	private Long balance = null;
	private Long points = null;
	private CalendarDate processingDate = DateFactory.now();
	private long receiptId = 0L;
	private boolean discountRead = false;
	private boolean messageRead = false;
	private boolean maxDiscountRead = false;
	
	AccountBalanceImpl(FieldAccessor fa) throws ClpsRemoteException {
		try {		
			receiptId = fa.getBigDecimal("ReceiptId").longValue();
			processingDate = DateFactory.fromDate(fa.getDate("ProcessingDate"));
			errorCode = fa.getInteger("ErrorCode");
			// Each optional field has its own try, so one missing field does not stop the others;
			// e.g. a reply with Balance but no Points gives hasPoints false, points null and
			// balance set.
			try {
				points = new Long(fa.getBigDecimal("Points").longValue());
			} catch (DataException e) {
				hasPoints = false;
			}
			try {
				balance = new Long(fa.getBigDecimal("Balance").longValue());
			} catch (DataException e) {
				hasBalance = false;
			}
			try {
				text = fa.getString("Text");
			} catch (DataException e) {
				hasText = false;
			}
		} catch (DataException e) {
			// Only a DataException from the three required reads reaches here, and it is rethrown
			// as ClpsRemoteException for the caller.
			throw new ClpsRemoteException(e);
		}
	}
	
	@Override
	public Long getBalance() {
		return balance;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public Long getPoints() {
		return points;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public boolean hasBalance() {
		return hasBalance;
	}

	@Override
	public boolean hasPoints() {
		return hasPoints;
	}

	@Override
	public boolean hasText() {
		return hasText;
	}
	
	
	@Override
	public void setDiscountRead(boolean discountRead) {
		this.discountRead = new Boolean(discountRead);
	}
	
	@Override
	public void setMessageRead(boolean messageRead) {
		this.messageRead = new Boolean(messageRead);
	}
	
	@Override
	public void setMaxDiscountRead(boolean maxDiscountRead) {
		this.maxDiscountRead = new Boolean(maxDiscountRead);
	}
         	
}
