/*
 * Static entry point that builds a SixPaymentMethod, passing all arguments through unchanged.
 */
package unnamed;

public class SixPaymentMethodFactory
{
	public static Driver create( SectionParams config, FiscalPrinter2 printer, Logger2 logger, String posName, boolean debugMode )
	{
		return new SixPaymentMethod( config, printer, logger, posName, debugMode );
	}
	
}
