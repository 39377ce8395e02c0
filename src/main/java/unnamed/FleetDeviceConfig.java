/*
 * Declares the parameter definitions of the loyalty service device and the names under which it is
 * stored and listed. addParamDefs adds eight definitions to the inherited params list in a fixed
 * order. The two name methods and getConfigSection return the device key, its descriptive label
 * and its section.
 */
package unnamed;

import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_Integer;
import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_String;
import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_StringList;
import static pl.com.galnolix.configurable.SingleParamDefFactory.createSingleParamDef;

/**
 * Configuration of the FreeBee loyalty service: the keys FreeBeeService reads from the
 * FreeBeeLoyaltyService section, with the defaults it falls back to.
 */
class FleetDeviceConfig extends ParamConfigDevice {

	/**
	 * Both arguments go straight to ParamConfigDevice; this class keeps no state of its own.
	 */
	FleetDeviceConfig(String unused, ConfigStore5 configStore) {
		super(unused, configStore);
	}

	@Override
	protected void addParamDefs() {
		this.params.add(createSingleParamDef("TID", vt_String, "TID tego stanowiska", "", 0, 0));
		// Any value other than RS232 selects the host and port connection.
		this.params.add(createSingleParamDef("Medium", vt_StringList, "Medium komunikacyjne", "TCP/IP",
			new String[] { "TCP/IP", "RS232" }));
		this.params.add(createSingleParamDef("COM_Host", vt_String, "Adres terminala FreeBee", "", 0, 0));
		// The port's default text is 0, and the two numbers after it are 0 and 65535.
		this.params.add(createSingleParamDef("COM_Port", vt_Integer, "Port terminala FreeBee", "0", 0, 65535));
		this.params.add(createSingleParamDef("RS232_ComPort", vt_String, "Port szeregowy", "COM1", 0, 0));
		// The default of 500 lies between the two numbers given after it, 1 and 60000; the values
		// are milliseconds, unlike COM_ReadTimeoutSec below.
		this.params.add(createSingleParamDef("RS232_Timeout", vt_Integer, "Czas oczekiwania portu szeregowego (ms)", "500", 1, 60000));
		// Seconds; FreeBeeService multiplies by 1000.
		this.params.add(createSingleParamDef("COM_ReadTimeoutSec", vt_Integer,
			"Czas oczekiwania na odpowiedź terminala (sek.)", "10", 1, 600));
		// A two-item list whose default, N, is its first item.
		this.params.add(createSingleParamDef("SendFullReceipt", vt_StringList, "Wysyłaj pełny paragon", "N",
			new String[] { "N", "Y" }));
	}

	@Override
	public String getCfgDeviceName() {
		// Returns the same text as getConfigSection, so the device key and the section name stay
		// equal only while both strings are changed together.
		return "FreeBeeLoyaltyService";
	}

	@Override
	public String getCfgDeviceUniqueName() {
		// A Polish descriptive label, distinct from the section key returned by the other two
		// methods.
		return "Serwis lojalnościowy FreeBee";
	}

	@Override
	protected String getConfigSection() {
		return "FreeBeeLoyaltyService";
	}
}
