/*
 * Payment driver keyed to a place name from configuration. Construction fails with a logged
 * TerminalException when SKIWIN_NazwaMiejsca is missing or empty, so no driver exists without it.
 * Each transaction it creates gets this driver for its logger and flags. It supports no refunds,
 * cancellation or cashback, and close has nothing to release.
 */
package unnamed;

import java.util.logging.Level;

class SkiWinPaymentMethod implements Driver
{

	final SectionParams config;
	final Logger2 logger;
	final FiscalPrinter2 printer;
	private String placeName;

	SkiWinPaymentMethod( SectionParams config, Logger2 logger, FiscalPrinter2 printer ) throws TerminalException
	{
		this.config = config;
		this.logger = LoggerFactory.createChildLogger( "SKI", logger );
		this.printer = printer;
		
		placeName = this.config.getStringOr( "SKIWIN_NazwaMiejsca", "" );
		// An absent setting yields the "" default, so a missing setting and an empty one are
		// treated alike.
		if( placeName.equals( "" ) )
		{
			String message = "Brak identyfikatora miejsca w konfiguracji serwisu płatności SkiWin";
			this.logger.log( Level.SEVERE, message );
			throw new TerminalException( message );
		}
	}

	@Override
	public TransactionHandler2 createTransaction( PaymentUi request )
	{
		return new SkiWinTransaction( request, this );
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
		return "Płatności punktami SkiWin";
	}
	
	@Override
	public String getCode()
	{
		return "SkiWin";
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
