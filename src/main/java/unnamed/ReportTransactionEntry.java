/*
 * Mutable holder for one card transaction, filled through setters. DailyReport4 reads it both to
 * update its totals and to write the XML attributes of each transaction. Numeric fields default to
 * ZERO, strings to an empty string and the type to UNKNOWN, so an entry with only some setters
 * called can still be added and exported. The exception is the date, which must be set before
 * export.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportTransactionEntry {
	/**
	 * The setters accept null with no check; addTransaction then adds this amount to a running
	 * total, so a null amount on a counted type would fail there.
	 */
	private INumber amount = TNumbersFactory.ZERO;
	private INumber cashBack = TNumbersFactory.ZERO;
	/**
	 * An entry added without setType stays UNKNOWN; it is counted in no total but still appears in
	 * the exported list.
	 */
	private TransactionType2 type = TransactionType2.UNKNOWN;
	private String cardName = "";
	private String cardNumber = "";
	private String transactionNumber = "";	
	private String currencyName = "";
	/**
	 * Whether this is zero decides whether a sale or refund also counts as DCC. A null value would
	 * fail when addTransaction calls isZero.
	 */
	private INumber dccAmount = TNumbersFactory.ZERO;
	private INumber dccConversionRate = TNumbersFactory.ZERO;
	/**
	 * The only field without a non-null default; writeReport formats it for every entry.
	 */
	private CalendarDate date = null;
	private String authorizationCode = "";
	private String cardReadMethod = "";
	private String authorizationMethod = "";

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
		
	public CalendarDate getDate() {
		return date;
	}

	public void setDate(CalendarDate date) {
		this.date = date;
	}
	
	public INumber getAmount() {
		return amount;
	}

	public void setAmount(INumber amount) {
		this.amount = amount;
	}
	
	public INumber getCashBack() {
		return cashBack;
	}

	public void setCashBack(INumber cashBack) {
		this.cashBack = cashBack;
	}

	public TransactionType2 getType() {
		return type;
	}

	public void setType(TransactionType2 type) {
		this.type = type;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}	

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public INumber getDccAmount() {
		return dccAmount;
	}

	public void setDccAmount(INumber dccAmount) {
		this.dccAmount = dccAmount;
	}

	public INumber getDccConversionRate() {
		return dccConversionRate;
	}

	public void setDccConversionRate(INumber dccConversionRate) {
		this.dccConversionRate = dccConversionRate;
	}

	public String getAuthorizationCode() {
		// These three getters turn a stored null into an empty string. The other string getters
		// return whatever the setter stored, null included.
		return authorizationCode != null ? authorizationCode : new String();
	}

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getCardReadMethod() {
		return cardReadMethod != null ? cardReadMethod : new String();
	}

	public void setCardReadMethod(String cardReadMethod) {
		this.cardReadMethod = cardReadMethod;
	}

	public String getAuthorizationMethod() {
		return authorizationMethod != null ? authorizationMethod : new String();
	}

	public void setAuthorizationMethod(String authorizationMethod) {
		this.authorizationMethod = authorizationMethod;
	}
	
	
	
}
