package unnamed;

/**
 * Paymentsense card payment driver. Its settings are the Paymentsense_* keys of the UposEft section
 * written by the payment services settings page; transactions run in TerminalPaymentHandler2.
 */
class PaymentSenseDriver implements Driver
{
	final SectionParams settings;
	/** printer of the card receipts */
	final FiscalPrinter2 channel;
	final Logger2 vendorLogger;
	/** whether the operator is asked for a cash back amount */
	final boolean debugMode;
	/** directory of the saved transaction responses */
	final String merchantId;
	/** directory of the saved day reports */
	final String merchantKey;
	final String host;
	final String apiKey;
	final String installerIdSetting;
	ReceiptCopyMode printMode;

	PaymentSenseDriver( SectionParams settings, FiscalPrinter2 printer, Logger2 logger, boolean cashBackAllowed,
			String receiptsPath, String reportsPath )
	{
		this.settings = settings;
		this.channel = printer;
		this.vendorLogger = LoggerFactory.createChildLogger( "PmtSense", logger );
		this.debugMode = cashBackAllowed;
		this.merchantId = receiptsPath;
		this.merchantKey = reportsPath;

		// The same defaults the settings page shows for keys that were never saved.
		this.host = settings.getStringOr( "Paymentsense_Host", "http://your-account.connect.paymentsense.cloud" );
		this.apiKey = settings.getStringOr( "Paymentsense_ApiKey", "" );
		this.installerIdSetting = settings.getStringOr( "Paymentsense_InstallerID", "" );
		try
		{
			this.printMode = ReceiptCopyMode.valueOf( settings.getStringOr( "Paymentsense_PrintMode", ReceiptCopyMode.ORIGINAL_AND_COPY.toString() ) );
		}
		catch( Exception e )
		{
			this.printMode = ReceiptCopyMode.ORIGINAL_AND_COPY;
		}
	}

	@Override
	public TransactionHandler2 createTransaction( PaymentUi request )
	{
		return new TerminalPaymentHandler2( request, this );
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
		return "Paymentsense";
	}

	@Override
	public String getCode()
	{
		return "Paymentsense";
	}

	@Override
	public boolean supportsRefund()
	{
		return true;
	}

	@Override
	public boolean supportsCancel()
	{
		return false;
	}

	@Override
	public boolean isCashbackAllowed()
	{
		return debugMode;
	}

	@Override
	public boolean supportsDayReport()
	{
		return true;
	}
}
