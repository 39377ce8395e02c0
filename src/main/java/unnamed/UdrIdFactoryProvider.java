package unnamed;

/**
 * A factory for creating UdrIdFactory objects.
 */
public class UdrIdFactoryProvider
{

	/**
	 * Creates a new UdrIdFactory object.
	 *
	 * @return the udr id factory
	 */
	public static UdrIdFactory create()
	{

		// Each call returns a new factory.
		return new UdrIdFactoryImpl();
	}
}
