package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Operacja płatności. Implementacja interfejsu PaymentRequest.
 *
 */
class CardPaymentOperation  implements PaymentRequest {
	
	
	/**
	 * Holds one payment operation's input data plus its mutable outcome: approval, printing and
	 * receipt texts.
	 */
	private final CpdOperation terminal;
	private final INumber amount;
	private final int operationType;
	private final int operationSubtype;
	private final String description;
	private final int resultCode;
	private final BuyerAddress result;
	private final boolean cancellable;
	private INumber balance;
	private final LineInfo card;
	
	private boolean approved = false;
	private boolean printed = false;
	private String receiptText = "";
	private String cardholderReceipt = "";
	private  String merchantReceipt = "";
	private String authorizationNumber;
	private String referenceNumber;
	private CalendarDate dateProvider;
	
		
	public CardPaymentOperation( 
			CpdOperation terminal, 
			boolean cancellable,
			INumber amount, 
			INumber balance,
			int operationType,
			int operationSubtype, 
			int resultCode, 
			String description,
			BuyerAddress result,
			String merchantReceipt,
			LineInfo card,
			String authorizationNumber, 
			String referenceNumber,
			CalendarDate dateProvider) {
		
		this.terminal = terminal;
		// The amount goes through createNumber rather than storing the caller's reference
		// directly; balance is stored as given.
		this.amount = TNumbersFactory.createNumber(amount);
		this.operationType = operationType;
		this.operationSubtype = operationSubtype;
		this.resultCode = resultCode;
		// new String throws NullPointerException on a null description, so description must be
		// non-null.
		this.description = new String( description);
		this.result = result;	
		this.merchantReceipt = merchantReceipt;
		this.cancellable = cancellable;
		this.balance = balance;
		this.card = card;
		
		this.authorizationNumber = authorizationNumber;
		this.referenceNumber = referenceNumber;		
		this.dateProvider = dateProvider;
			
	}
	
	
	
	
	// fields accessible from the outside:
	
	@Override
	public CpdOperation getTerminal(){
		return terminal;
	}
	
	@Override
	public INumber getAmount(){
		return amount;
	}
	
	@Override
	public boolean isApproved() {
		return approved;
	}
	
	
	@Override
	public boolean isPrinted() {
		return printed;
	}
	
	@Override
	public String getReceiptText() {
		return receiptText;
	}
	
	@Override
	public String getCardholderReceipt() {
		return cardholderReceipt;
	}
	
	@Override
	public void setApproved( boolean approved) {
		this.approved = approved;
	}
	
	@Override
	public void setPrinted( boolean printed) {
		this.printed = printed;
	}
	
	@Override
	public void setReceiptText( String receiptText) {
		// Same as the constructor: a null receipt text throws here, so callers must pass a
		// non-null string.
		this.receiptText = new String( receiptText);
	}
	
	@Override
	public void setCardholderReceipt( String cardholderReceipt) {
		// A null cardholder receipt likewise throws a NullPointerException.
		this.cardholderReceipt = new String( cardholderReceipt);
	}

	@Override
	public int getOperationType() {
		return operationType;
	}

	@Override
	public int getOperationSubtype() {
		return operationSubtype;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public BuyerAddress getResult() {
		return result;
	}

	@Override
	public int getResultCode() {
		return resultCode;
	}
	
	@Override
	public String getMerchantReceipt() {
		return merchantReceipt;
	}
	
	@Override
	public boolean isCancellable() {
		return cancellable;
	}
	
	@Override
	public INumber getBalance() {
		return balance;
	}
	
	@Override
	public void setBalance( INumber balance) {
		this.balance = balance;
	}
	
	@Override
	public LineInfo getCard() {
		return card;
	}




	@Override
	public String getReferenceNumber() {
		return referenceNumber;
	}




	@Override
	public String getAuthorizationNumber() {
		return authorizationNumber;
	}




	@Override
	public CalendarDate getDateProvider() {
		return dateProvider;
	}




	
}
