package unnamed;

public class SmoopayPaymentMethodFactory
{
	
	public static Driver create( Config config, DeviceLink printer, Logger2 logger )
	{
		return new SmoopayPaymentMethod( config, printer, logger );
	}
}
