/*
 * Holds one card payment operation: most values are fixed when it is built, and a few status
 * values change later through setters. The status values are the approval flag, the printed flag,
 * two texts and the cash back amount. Each getter returns a constructor argument or a status field
 * under its TransactionData name. Several names differ from the field behind them, so a maintainer
 * must follow the field each getter reads rather than its name. Instances come from
 * PaymentFactory.createOperation, which passes its arguments through in the same order.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Operacja płatności. Implementacja interfejsu TransactionData.
 *
 */
class CardPaymentOperation  implements TransactionData {
	
	
	private final CpdOperation terminal;
	private final INumber amount;
	private final int operationType;
	private final int operationSubtype;
	private final String description;
	private final int resultCode;
	private final Company result;
	private final boolean cancellable;
	/**
	 * The only constructor value that is not final, because setCashBackAmount can replace it after
	 * construction.
	 */
	private INumber balance;
	private final SaleDocument card;
	
	/**
	 * The status fields start as false or an empty string, so their getters return a value and
	 * never null before any setter runs.
	 */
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
			Company result,
			String merchantReceipt,
			SaleDocument card,
			String authorizationNumber, 
			String referenceNumber,
			CalendarDate dateProvider) {
		
		this.terminal = terminal;
		// The amount goes through TNumbersFactory.createNumber rather than being stored as the
		// caller's reference.
		this.amount = TNumbersFactory.createNumber(amount);
		this.operationType = operationType;
		this.operationSubtype = operationSubtype;
		this.resultCode = resultCode;
		// Calling new String on a null description throws NullPointerException, so the description
		// argument must not be null.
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
	public CpdOperation getOperation(){
		return terminal;
	}
	
	@Override
	public INumber getAmount(){
		return amount;
	}
	
	@Override
	public boolean isSuccessful() {
		return approved;
	}
	
	
	@Override
	public boolean isCompleted() {
		return printed;
	}
	
	@Override
	public String getErrorMessage() {
		// getErrorMessage and setErrorMessage share the receiptText field.
		return receiptText;
	}
	
	@Override
	public String getCardNumber() {
		// getCardNumber returns the text stored by setReceiptText, because both use
		// cardholderReceipt.
		return cardholderReceipt;
	}
	
	@Override
	public void setSuccess( boolean approved) {
		this.approved = approved;
	}
	
	@Override
	public void setFinished( boolean printed) {
		this.printed = printed;
	}
	
	@Override
	public void setErrorMessage( String receiptText) {
		// A null argument throws NullPointerException before the assignment, so the previous text
		// is kept.
		this.receiptText = new String( receiptText);
	}
	
	@Override
	public void setReceiptText( String cardholderReceipt) {
		this.cardholderReceipt = new String( cardholderReceipt);
	}

	@Override
	public int getBatchNumber() {
		// Returns the operationType constructor argument; getTransactionNumber returns
		// operationSubtype in the same way.
		return operationType;
	}

	@Override
	public int getTransactionNumber() {
		return operationSubtype;
	}

	@Override
	public String getCashierName() {
		return description;
	}

	@Override
	public Company getCompany() {
		return result;
	}

	@Override
	public int getReferenceNumber() {
		return resultCode;
	}
	
	@Override
	public String getTerminalId() {
		return merchantReceipt;
	}
	
	@Override
	public boolean isCashbackDisabled() {
		// Reads the same cancellable flag as cancelTransaction, so the two methods always agree.
		return cancellable;
	}
	
	@Override
	public INumber getCashBackAmount() {
		return balance;
	}
	
	@Override
	public void setCashBackAmount( INumber balance) {
		this.balance = balance;
	}
	
	@Override
	public SaleDocument getSaleDocument() {
		return card;
	}




	@Override
	public String getTransactionId() {
		return referenceNumber;
	}




	@Override
	public String getApplicationName() {
		return authorizationNumber;
	}




	@Override
	public CalendarDate getDate() {
		return dateProvider;
	}




	
	/**
	 * Cancel closes the dialog only for an operation created as cancellable.
	 */
	@Override
	public boolean cancelTransaction() {
		return cancellable;
	}

	@Override
	public boolean confirmInput() {
		// Returns true whatever the state of the operation.
		return true;
	}
}
