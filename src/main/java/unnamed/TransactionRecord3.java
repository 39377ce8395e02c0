package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data of one card terminal transaction as printed on the card slip and handed to the fiscal
 * printer: transaction type and times, merchant, terminal and POS data, card and authorisation
 * data, the amount and cashback, currency conversion (DCC) and EMV data, receipt texts and the
 * shop's data. ReceiptFileWriter stores every member under the name given in its comment.
 */
public interface TransactionRecord3
{
	/** ApprovalCode */
	public String getAuthCode();

	/** AuthorizationSourceCode */
	public String getAuthorizationSourceCode();

	/** CardAcceptorIdentificationCodeMID */
	public String getMerchantId();

	/** CardAcceptorTerminalIdentification */
	public String getTerminalId();

	/** CardDataInputModeIndicator */
	public String getCardDataInputMode();

	/** CardHolderVerificationIndicator */
	public String getCardHolderVerificationIndicator();

	/** CardName */
	public String getCardName();

	/** CommercialCode */
	public String getCommercialCode();

	/** MessageReceipt */
	public String getMessageReceipt();

	/** POSCashierName */
	public String getCashierName();

	/** PrimaryAccountNumber_Receipt */
	public String getCardNumber();

	/** ResponseCode */
	public String getResponseCode();

	/** TransactionType */
	public String getTransactionType();

	/** AmountTransaction: the amount in the smallest unit of the currency. */
	public int getAmountInCents();

	/** BatchNumber */
	public int getBatchNumber();

	/** DateExpiration */
	public GregorianCalendar getExpiryDate();

	/** DateTimeTransaction */
	public GregorianCalendar getTransactionDate();

	/** POSNumber */
	public int getPosId();

	/** POSTransactionNumber */
	public int getPosTransactionNumber();

	/** STAN */
	public int getStan();

	/** TransactionNumber */
	public int getTransactionNumber();

	/** CashbackAmountAuthorized */
	public INumber getCashback();

	/** DCC_ConversionCommision */
	public INumber getCommission();

	/** DCC_ConversionMarkUp */
	public String getMarkup();

	/** DCC_ConversionMarkUpText */
	public String getMarkupLabel();

	/** DCC_ConversionRate */
	public INumber getExchangeRate();

	/** DCC_CurrencyAmount */
	public INumber getDccAmount();

	/** DCC_CurrencyShortcut */
	public String getCurrencyCode();

	/** EMV_AAC */
	public String getEmvAac();

	/** EMV_AID */
	public String getAid();

	/** EMV_ARQC */
	public String getEmvArqc();

	/** EMV_TC */
	public String getEmvTc();

	/** EMV_ATC */
	public String getEmvAtc();

	/** AuthorizationMethod: how the card payment was authorised. */
	public CardVerificationMethod getEntryMode();

	/** DCC_Service */
	public String getConversionProvider();

	/** DCC_Statement */
	public String getDisclaimer();

	/** ReferenceCode */
	public String getReferenceCode();

	/** Service */
	public String getService();

	/** AuthorizationText */
	public String getAuthorizationText();

	/** MarketingText */
	public String getFooterText();

	/** ShopInfo */
	public Company getShopInfo();

	/*
	 * Description, serial number and card sequence number printed on the card slip: empty or zero
	 * unless a record gives them (TransactionData2 the card sequence its terminal reports).
	 */

	public default String getDescription() {
		return "";
	}

	public default int getSerialNumber() {
		return 0;
	}

	public default int getCardSeqNo() {
		return 0;
	}
}
