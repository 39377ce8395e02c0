package pl.com.galnolix.usb;

/**
 * Exception thrown by HID device operations, e.g. by {@link NativeHidDevice}.
 */
public class HidException extends Exception
{
    /**
     * Plain message-only form, used where no underlying cause exists.
     */
    public HidException(String message)
    {
        super(message);
    }

    public HidException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
