/*
 * Holds the shared undefined-module object with code 1000, and copies the POS type list from
 * PosTypeConstants into an array.
 */
package unnamed;

public class ModuleConstants {

	public static final MonitoringObject UNDEFINED_MODULE = new ModuleElement(1000, "---", "Moduł niezdefiniowany",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_niezdefiniowany"));
	
	/**
	 * toArray is given a correctly sized array, so each call returns a new array in list order.
	 */
	static AppInfo[] getPosTypes() {
		return PosTypeConstants.posTypes.toArray(new AppInfo[PosTypeConstants.posTypes.size()]);
	}
	
}
