package unnamed;

public class SkiWinPaymentMethodFactory
{
	
	public static Driver create( Config config, Logger2 logger, FiscalPrinter2 printer ) throws TerminalException
	{
		return new SkiWinPaymentMethod( config, logger, printer );
	}

}
