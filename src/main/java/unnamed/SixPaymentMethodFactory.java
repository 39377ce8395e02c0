package unnamed;

public class SixPaymentMethodFactory
{
	public static Driver create( Config config, FiscalPrinter2 printer, Logger2 logger, String posName, boolean debugMode )
	{
		return new SixPaymentMethod( config, printer, logger, posName, debugMode );
	}
	
}
