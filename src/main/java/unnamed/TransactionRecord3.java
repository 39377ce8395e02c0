package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data of one card terminal transaction as printed on the card slip and handed to the fiscal
 * printer: merchant and terminal ids, transaction and batch numbers, the amount, tip and cashback.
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
}
