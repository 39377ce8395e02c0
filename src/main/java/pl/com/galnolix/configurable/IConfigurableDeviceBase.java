/*
 * Contract for a device the controller manages: its parameter holder, start and dispose, an
 * assigned int id, and EDeviceBase for device errors.
 */
package pl.com.galnolix.configurable;

public interface IConfigurableDeviceBase {
	public IConfigurableDevice getConfigurable();
	public void start();
	public void dispose();
	public int getId();
	public void setId(int id);

	public class EDeviceBase extends Exception{
		private static final long serialVersionUID = -7351311376725083420L;

		public EDeviceBase(String theError) {
			super(theError);
		}
		public EDeviceBase(String theError, Throwable thr){
			super(theError, thr);
		}
	}
}
