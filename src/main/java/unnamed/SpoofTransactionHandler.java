package unnamed;

/**
 * Handler that completes synchronously by marking every transaction successful and finished,
 * without contacting any terminal.
 */
class SpoofTransactionHandler implements TransactionHandler2
{

	@Override
	public void runTransaction(TransactionData transactionData)
	{
		// Success is set before finished, so anyone who sees finished already sees the
		// result.
		transactionData.setSuccess(true);
		transactionData.setFinished(true);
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
