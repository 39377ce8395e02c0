/*
 * Card-terminal payment driver that reads the terminal address, terminal id, currency, connection
 * type and receipt print mode from configuration. It builds one SixTerminal client, which every
 * transaction it creates shares. Each transaction receives this driver and reaches the client,
 * printer, logger and settings through its fields. close disconnects the shared client.
 */
package unnamed;

class SixPaymentMethod implements Driver
{

	final SectionParams config;
	final FiscalPrinter2 printer;
	final Logger2 logger;
	final String posName;
	final boolean debugMode;
	final SixTerminal client;
	ConnectionType2 connectionType;
	String terminalId;
	String ip;
	String currency;
	ReceiptCopyMode printMode;

	SixPaymentMethod( SectionParams config, FiscalPrinter2 printer, Logger2 logger, String posName, boolean debugMode )
	{
		super();
		this.config = config;
		this.printer = printer;
		this.logger = LoggerFactory.createChildLogger( "SPM", logger );
		this.posName = posName;
		this.debugMode = debugMode;
		
		ip = config.getStringOr( "SIXP_IP", "" );
		terminalId = config.getStringOr( "SIXP_TID", "" );
		currency = config.getStringOr( "SIXP_Currency", "PLN" );
		// valueOf needs the exact constant name, so a missing or misspelt setting falls back to
		// TID instead of failing construction.
		try
		{
			connectionType = ConnectionType2.valueOf( config.getStringOr( "SIXP_TypeConnection", ConnectionType2.TID.toString() ) );
		}
		catch( Exception e )
		{
			connectionType = ConnectionType2.TID;
		}
		// The same fallback applies here: an unknown print mode becomes NONE.
		try
		{
			printMode = ReceiptCopyMode.valueOf( config.getStringOr( "SIXP_PrintMode", ReceiptCopyMode.NONE.toString() ) );
		}
		catch( Exception e )
		{
			printMode = ReceiptCopyMode.NONE;
		}

		// The client is built last because it needs the connectionType settled by the fallbacks
		// above.
		client = new SixTerminal( this.logger, this.posName, connectionType, ip, terminalId );
	}
	
	@Override
	public TransactionHandler2 createTransaction( PaymentUi request )
	{
		return new SixTransaction( request, this );
	}

	@Override
	public void close()
	{
		if( client != null )
			client.disconnect();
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
		return "SIX Payment";
	}
	
	@Override
	public String getCode()
	{
		return "SIXPayment";
	}
	
	@Override
	public boolean supportsRefund()
	{
		return true;
	}

	@Override
	public boolean supportsCancel()
	{
		return true;
	}

	@Override
	public boolean isCashbackAllowed()
	{
		return false;
	}

}
