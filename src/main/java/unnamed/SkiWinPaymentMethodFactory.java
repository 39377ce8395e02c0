/*
 * Builds a SkiWinPaymentMethod and passes on its TerminalException when the place name is missing.
 */
package unnamed;

public class SkiWinPaymentMethodFactory
{
	
	public static Driver create( SectionParams config, Logger2 logger, FiscalPrinter2 printer ) throws TerminalException
	{
		return new SkiWinPaymentMethod( config, logger, printer );
	}

}
