/*
 * Card reader that reports itself unavailable, disabled and without cash back, refund or void. Its
 * name, Spoof, is sorted first by ServiceComparator, and its handler marks every transaction
 * successful without a terminal.
 */
package unnamed;

class SpoofPaymentService implements CardReader2
{

	@Override
	public TransactionHandler2 createHandler(PaymentUi paymentUi)
	{
		// The payment UI is not used; each call returns a new SpoofTransactionHandler.
		return new SpoofTransactionHandler(this);
	}

	@Override
	public void close()
	{
	}

	@Override
	public boolean isAvailable()
	{
		return false;
	}

	@Override
	public boolean isEnabled()
	{
		return false;
	}

	@Override
	public boolean supportsCashBack()
	{
		return false;
	}

	@Override
	public boolean supportsRefund()
	{
		return false;
	}

	@Override
	public boolean supportsVoid()
	{
		return false;
	}

	@Override
	public String getDescription()
	{
		// The description is a localized message, looked up on each call.
		return CardPaymentMessages.getInstance().getString("TCardPaymentServiceSpoof.brak_aktywnego_serwisu");
	}

	@Override
	public String getName()
	{
		return "Spoof";
	}

	SpoofPaymentService()
	{
	}
}
