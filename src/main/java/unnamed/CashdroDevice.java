/*
 * Describes the device to the configuration framework: the display name, unique name, description
 * and implementing class name are constant strings, and createParams registers three editable
 * parameters in order.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

// Configurable device implementation exposing metadata to the POS host.
class CashdroDevice extends AConfigurableDevice {

	/**
	 * The config store is handed straight to the base class; no other state is kept here.
	 */
	CashdroDevice(ConfigStore5 configStore) {
		super(configStore);
	}

	@Override
	public String getCfgDeviceName() {
		return "CashDro";
	}

	@Override
	public String getCfgDeviceUniqueName() {
		return "CSDVPaymentDevice";
	}

	@Override
	public String getCfgDeviceDescription() {
		return "Opłatomat CashDro 5";
	}

	@Override
	public String getCfgClassName() {
		return "pl.com.galnolix.vendpayment.cashdro.device.TVPaymentDeviceCashDro";
	}

	@Override
	protected void createParams() {
		ISingleParamDef param;
		// Each definition gets a key, value type, label, default value and two trailing zero
		// arguments; the host default is the local address on port 443.
		param = SingleParamDefFactory.createSingleParamDef("Host_Address", ISingleParamDef.ParamValueType.vt_String, "Adres urządzenia (IP:Port)", "127.0.0.1:443", 0, 0);
		params.add(param);
		param = SingleParamDefFactory.createSingleParamDef("User", ISingleParamDef.ParamValueType.vt_String, "Użytkownik", "", 0, 0);
		params.add(param);
		param = SingleParamDefFactory.createSingleParamDef("Password", ISingleParamDef.ParamValueType.vt_StringPassword, "Hasło", "", 0, 0);
		params.add(param);
	}
}
