/*
 * Creates a SmoopayPaymentMethod from the configuration, printer and logger.
 */
package unnamed;

public class SmoopayPaymentMethodFactory
{
	
	public static Driver create( SectionParams config, FiscalPrinter2 printer, Logger2 logger )
	{
		return new SmoopayPaymentMethod( config, printer, logger );
	}
}
