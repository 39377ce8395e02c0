package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Amounts per payment kind, plus change, rounding and balance for a transaction.
 */
public interface TenderTotalsView
{
	INumber getTotal();

	INumber getCash();

	INumber getCard();

	INumber getCheque();

	INumber getVoucher();

	INumber getCredit();

	INumber getOther();

	INumber getChange();

	INumber getRounding();

	int getItemCount();

	int getPaymentCount();

	INumber getBalance();
}
