package unnamed;

public class SkiWinPaymentMethodFactory
{
	
	public static Driver create( Config config, Logger2 logger, DeviceLink printer ) throws TerminalException
	{
		return new SkiWinPaymentMethod( config, logger, printer );
	}

}
