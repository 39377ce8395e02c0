/*
 * Defines eight POS application types as AppInfo constants numbered 0 to 7, the first labelled
 * ANY. The static block collects them in a list in number order, so the array from
 * ModuleConstants.getPosTypes() has each type at the index equal to its number, for example
 * PcPos7Petrol at index 5.
 */
package unnamed;

import java.util.ArrayList;

public class PosTypeConstants {

	public static final AppInfo posAny = new AppInfo(0, "ANY" ,"");
	public static final AppInfo posPcPos = new AppInfo(1, "PcPos" ,"");
	public static final AppInfo posPcPos7ParamConfig = new AppInfo(2, "PcPos7_Param_Config" ,"");
	public static final AppInfo posPosAdmin = new AppInfo(3, "PosAdmin" ,"");
	public static final AppInfo posMiniMarket = new AppInfo(4, "MiniMarket" ,"");
	public static final AppInfo posPcPos7Petrol = new AppInfo(5, "PcPos7Petrol" ,"");
	public static final AppInfo posPcPos7Gastronom = new AppInfo(6, "PcPos7Gastronom" ,"");
	public static final AppInfo posPcPos7GastronomNet = new AppInfo(7, "PcPos7GastronomNet" ,"");
	
	static ArrayList<AppInfo> posTypes = new ArrayList<AppInfo>();
	static{
			
		posTypes.add(posAny);
		posTypes.add(posPcPos);
		posTypes.add(posPcPos7ParamConfig);
		posTypes.add(posPosAdmin);
		posTypes.add(posMiniMarket);
		posTypes.add(posPcPos7Petrol);
		posTypes.add(posPcPos7Gastronom);
		posTypes.add(posPcPos7GastronomNet);
	}
}
