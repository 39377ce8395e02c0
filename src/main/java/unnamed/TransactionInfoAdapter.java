/*
 * Presents a TransactionData as a TransactionRecord3. Only the type, POS transaction number,
 * amount, reference code, shop and POS id come from the wrapped data. Other fields return fixed
 * placeholders: empty strings, zeros, UNKNOWN entry mode, a 0.00 markup and the service name
 * eService. Both dates are read from the current clock on every call.
 */
package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TransactionInfoAdapter implements TransactionRecord3 {

	private final TransactionData transaction;
	
	
	TransactionInfoAdapter( final TransactionData _transaction ) {
		transaction = _transaction;
	}

	
	@Override
	public String getTransactionType() {
		// Sale maps to S and refund to R; any other operation falls out of the switch to -.
		switch ( transaction.getOperation() ) {
		case CPD_Sale : return "S";		
		case CPD_Refund: return "R";	
		}
		return "-";
	}

	@Override
	public GregorianCalendar getTransactionDate() {
		// Not stored with the transaction: each call returns the current time, so two calls can
		// differ.
		return DateFactory.now().toCalendar();
	}

	@Override
	public String getCardNumber() {
		return "";
	}

	@Override
	public String getAuthCode() {
		return "";
	}

	@Override
	public int getStan() {
		return 0;
	}

	@Override
	public int getPosTransactionNumber() {
		return transaction.getTransactionNumber();
	}

	@Override
	public int getBatchNumber() {
		return 0;
	}

	@Override
	public String getCardHolderVerificationIndicator() {
		return "";
	}

	@Override
	public String getCardName() {
		return "";
	}

	@Override
	public String getCommercialCode() {
		return "";
	}

	@Override
	public String getAid() {
		return "";
	}

	@Override
	public GregorianCalendar getExpiryDate() {
		// Also the current time, not an expiry read from the transaction.
		return DateFactory.now().toCalendar();
	}

	@Override
	public int getAmountInCents() {
		// Converts the amount to cents by multiplying by 100 before taking the int; for example,
		// 12.34 becomes 1234.
		return transaction.getAmount().multiply( TNumbersFactory.HUNDRED ).asInt();
	}

	@Override
	public String getMerchantId() {
		return "";
	}

	@Override
	public String getMessageReceipt() {
		return "";
	}

	@Override
	public String getTerminalId() {
		return "";
	}

	@Override
	public String getCurrencyCode() {
		return "";
	}

	@Override
	public String getCardDataInputMode() {
		return "";
	}

	@Override
	public int getPosId() {
		// The POS id is filled from the transaction's batch number.
		return transaction.getBatchNumber();
	}

	@Override
	public int getTransactionNumber() {
		// Fixed at 0; the POS-side number is reported by getPosTransactionNumber instead.
		return 0;
	}

	@Override
	public String getReferenceCode() {
		// The transaction id serves as the reference code.
		return transaction.getTransactionId();
	}

	@Override
	public Company getShopInfo() {
		return transaction.getCompany();
	}

	@Override
	public INumber getDccAmount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getCashback() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getCommission() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public String getEmvTc() {
		return "";
	}

	@Override
	public INumber getExchangeRate() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public String getEmvAac() {
		return "";
	}

	@Override
	public String getMarkup() {
		// Markup is returned as formatted text, so a zero is the string 0.00.
		return "0.00";
	}

	@Override
	public String getMarkupLabel() {
		return "";
	}

	@Override
	public String getAuthorizationSourceCode() {
		return "";
	}

	@Override
	public String getFooterText() {
		return "";
	}

	@Override
	public String getCashierName() {
		return "";
	}

	@Override
	public String getResponseCode() {
		return "";
	}

	@Override
	public String getEmvArqc() {
		return "";
	}

	@Override
	public String getAuthorizationText() {
		return "";
	}

	@Override
	public CardVerificationMethod getEntryMode() {
		return CardVerificationMethod.UNKNOWN;
	}

	@Override
	public String getEmvAtc() {
		return "";
	}

	@Override
	public String getDisclaimer() {
		return "";
	}

	@Override
	public String getService() {
		return "eService";
	}

	@Override
	public String getConversionProvider() {
		return "";
	}

}
