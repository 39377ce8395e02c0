/*
 * Checked exception that carries a message and, optionally, the Throwable that caused it.
 */
package unnamed;

@SuppressWarnings("serial")
public class DeviceException4 extends Exception
{
    public DeviceException4(String message, Throwable cause)
    {
        super(message, cause);
    }

    public DeviceException4(String message)
    {
        super(message);
    }

}
