package unnamed;

/**
 * Handler that completes synchronously by marking every transaction cancelled and finished,
 * without contacting any terminal.
 */
class SpoofTransactionHandler implements TransactionHandler2
{

	@Override
	public void runTransaction(TransactionData transactionData)
	{
		// Cancelled is set before finished, so anyone who sees finished already sees the
		// cancellation.
		transactionData.setCancelled(true);
		transactionData.setCompleted(true);
	}

	@Override
	public boolean isAsynchronous()
	{
		return false;
	}

	final SpoofPaymentService service;

	SpoofTransactionHandler(SpoofPaymentService spoofpaymentservice)
	{
		service = spoofpaymentservice;
	}
}
