package pl.com.galnolix.configurable;

/**
 * Checked exception for device creation, start and persistence failures, with an optional cause.
 */
public class IConfigurableDeviceBase$EDeviceBase extends Exception{
	private static final long serialVersionUID = -7351311376725083420L;

	public IConfigurableDeviceBase$EDeviceBase(String theError) {
		super(theError);
	}
	public IConfigurableDeviceBase$EDeviceBase(String theError, Throwable thr){
		super(theError, thr);
	}
}
