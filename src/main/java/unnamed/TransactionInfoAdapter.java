package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Exposes a TransactionData as a TransactionRecord3; only type, amount, flags and info fields come
 * from the transaction, the rest are fixed empty or zero values.
 */
class TransactionInfoAdapter implements TransactionRecord3 {

	private final TransactionData transaction;
	
	
	TransactionInfoAdapter( final TransactionData _transaction ) {
		transaction = _transaction;
	}

	
	@Override
	public String getSignCode() {
		// Only sales and refunds get a sign code; every other type falls through to "-".
		switch ( transaction.getType() ) {
		case CPD_Sale : return "S";		
		case CPD_Refund: return "R";	
		}
		return "-";
	}

	@Override
	public GregorianCalendar getDate() {
		// Not taken from the transaction: each call returns the current time, so two calls can
		// differ.
		return DateFactory.now().toCalendar();
	}

	@Override
	public String getCardMask() {
		return "";
	}

	@Override
	public String getAuthCode() {
		return "";
	}

	@Override
	public int getTraceNumber() {
		return 0;
	}

	@Override
	public int getReceiptNumber() {
		return 0;
	}

	@Override
	public int getShiftNumber() {
		return 0;
	}

	@Override
	public String getCardHolder() {
		return "";
	}

	@Override
	public String getCardType() {
		return "";
	}

	@Override
	public String getIssuer() {
		return "";
	}

	@Override
	public String getAid() {
		return "";
	}

	@Override
	public GregorianCalendar getCompletionDate() {
		// Same as getDate: the current time at each call, not a recorded completion time.
		return DateFactory.now().toCalendar();
	}

	@Override
	public int getAmountInCents() {
		// Amount times 100 as an int, e.g. 12.34 gives 1234; the INumber rounding or truncation of
		// fractions decides what 12.345 gives.
		return transaction.getAmount().multiply( TNumbersFactory.HUNDRED ).asInt();
	}

	@Override
	public String getMerchantId() {
		return "";
	}

	@Override
	public String getMerchantName() {
		return "";
	}

	@Override
	public String getTerminalName() {
		return "";
	}

	@Override
	public String getCurrency() {
		return "";
	}

	@Override
	public String getLanguage() {
		return "";
	}

	@Override
	public int getFlagsS() {
		return transaction.getFlagsS();
	}

	@Override
	public int getFlagsT() {
		return transaction.getFlagsT();
	}

	@Override
	public String getInfoU() {
		return transaction.getInfoU();
	}

	@Override
	public Company getInfoV() {
		return transaction.getInfoV();
	}

	@Override
	public INumber getTipAmount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getCashbackAmount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getSurchargeAmount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public String getRrn() {
		return "";
	}

	@Override
	public INumber getFeeAmount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public String getPanHash() {
		return "";
	}

	@Override
	public String getDccCurrency() {
		return "";
	}

	@Override
	public String getZeroAmountText() {
		// Fixed text with two decimals, independent of currency.
		return "0.00";
	}

	@Override
	public String getCurrencyCode() {
		return "";
	}

	@Override
	public String getMerchantAddress() {
		return "";
	}

	@Override
	public String getOperatorId() {
		return "";
	}

	@Override
	public String getPosId() {
		return "";
	}

	@Override
	public String getReference() {
		return "";
	}

	@Override
	public String getNote() {
		return "";
	}

	@Override
	public CardVerificationMethod getUnknownKind() {
		return CardVerificationMethod.UNKNOWN;
	}

	@Override
	public String getExtraText() {
		return "";
	}

	@Override
	public String getLocation() {
		return "";
	}

	@Override
	public String getServiceName() {
		return "eService";
	}

	@Override
	public String getSuffix() {
		return "";
	}

}
