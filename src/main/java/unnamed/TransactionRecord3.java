package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data of one card terminal transaction as printed on the card slip and handed to the fiscal
 * printer: merchant and terminal ids, transaction and batch numbers, the amount, tip and cashback,
 * and the fields of the card transaction record the remote printer protocol carries (transaction
 * type and times, card and authorisation data, POS data, currency conversion (DCC) and EMV data).
 */
public interface TransactionRecord3
{
	public String getMerchantId();

	public String getTerminalId();

	public int getTransactionNumber();

	public int getBatchNumber();

	public INumber getAmount();

	public INumber getTipAmount();

	public INumber getCashbackAmount();

	public String getTransactionType();

	public GregorianCalendar getTransactionDateTime();

	public GregorianCalendar getExpirationDateTime();

	public int getStan();

	public String getCardName();

	public String getCommCode();

	public String getCardDataInputMode();

	public String getPrimaryAccountNumber();

	/** Amount in the smallest unit of the currency. */
	public int getTransAmount();

	public String getCardHolderVerif();

	public String getApprovalCode();

	public String getAuthSourceCode();

	public String getMsgReceipt();

	public String getResponseCode();

	public int getPosNumber();

	public int getPosTransNumber();

	public String getPosCashierName();

	public INumber getDccCurrencyAmount();

	public INumber getDccConversionRate();

	public String getDccCurrencyShortcut();

	public INumber getDccConversionCommision();

	public String getDccConversionMarkUp();

	public String getDccConversionMarkUpText();

	public String getEmvAid();

	public String getEmvTc();

	public String getEmvAtc();

	public String getEmvAac();

	public String getEmvArqc();

	public String getReferenceCode();

	public String getService();

	public String getMarketingText();
}
