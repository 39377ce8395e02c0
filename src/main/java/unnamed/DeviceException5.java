package unnamed;

/**
 * Wyjątek błedu komunikacji z urządzeniem peryferyjnym
 * 
 */
public class DeviceException5 extends Exception {
	
	/**
	 * Konstruktor
	 * @param message
	 */
	public DeviceException5( String message ){
		super(message);
	}
	
	/**
	 * Konstruktor
	 * @param message
	 * @param excpt
	 */
	public DeviceException5( String message, Throwable excpt ) {
		// Keeps the underlying cause for chained stack traces.
		super(message, excpt); 
	}
}
