/*
 * Payment driver for phone payments that reads the host, login, password and timeout from the same
 * configuration keys the client uses. It passes itself to a new SmoopayTransactionHandler for each
 * transaction. It offers no refund, cancellation or cashback, and close has nothing to release.
 */
package unnamed;

class SmoopayPaymentMethod implements Driver
{

	final SectionParams config;
	final FiscalPrinter2 printer;
	final Logger2 logger;
	final String host;
	final String login;
	final String password;
	final int timeoutSec;

	SmoopayPaymentMethod( SectionParams config, FiscalPrinter2 printer, Logger2 logger )
	{
		this.config = config;
		this.printer = printer;
		this.logger = LoggerFactory.createChildLogger( "SPay", logger );

		host = this.config.getStringOr( "SPay_Host", "https://api.smoopay.com" );
		login = this.config.getStringOr( "SPay_Login", "" );
		password = this.config.getStringOr( "SPay_Password", "" );
		// Kept in seconds here, whereas the client multiplies the same setting by 1000.
		timeoutSec = this.config.getIntOr( "SPay_TimeoutSec", 35 );
	}

	@Override
	public TransactionHandler2 createTransaction( PaymentUi request )
	{
		return new SmoopayTransactionHandler( request, this );
	}

	@Override
	public void close()
	{
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public boolean isDeferred()
	{
		return false;
	}

	@Override
	public String getDisplayName()
	{
		return "Płatność telefonem, Smoopay";
	}

	@Override
	public String getCode()
	{
		return "Smoopay";
	}

	@Override
	public boolean supportsRefund()
	{
		return false;
	}

	@Override
	public boolean supportsCancel()
	{
		return false;
	}

	@Override
	public boolean isCashbackAllowed()
	{
		return false;
	}
}
