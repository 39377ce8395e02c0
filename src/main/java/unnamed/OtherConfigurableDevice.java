/*
 * Configuration descriptor over a ConfigStore5 that defines no parameters of its own. It only
 * reports constant strings for its configuration class name, unique device name, description and
 * display name. The unique name equals the one OtherDevice.getName returns.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;

class OtherConfigurableDevice extends AConfigurableDevice implements IConfigurableDevice {
	
	//============================================
	
	OtherConfigurableDevice(ConfigStore5 configStore) {
		super(configStore);
	}

	//============================================
	
	@Override
	protected void createParams() {
	}	

	//============================================
	
	@Override 
	public String getCfgClassName() { 
		return "pl.com.galnolix.prepaid.devices.other.TPrepaidServiceOther"; 
	}
	
	@Override 
	public String getCfgDeviceUniqueName() {
		return "PRPOtherService"; 
	};
	
	@Override 
	public String getCfgDeviceDescription() {
		return "Serwis prepaidów.\nSzczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\nhttp://www.docs.example/Publik.nsf/";
	};
	
	@Override 
	public String getCfgDeviceName() {
		return "Sprzedaż bez autoryzacji"; 
	};
	
	//============================================
	
}
