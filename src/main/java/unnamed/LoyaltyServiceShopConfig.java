/*
 * Offers a per-shop view of the loyalty-service settings. The shop number, server address and the
 * two API token values come from the caller, while the SSL password, timeouts, transmission delay
 * and log level are read from storage. Reads and writes use section "PCLoyaltyService", the same
 * one LoyaltyServiceConfig uses, so saving through updateParam changes what that class reads. The
 * shop number is the only parameter updateParam skips.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class LoyaltyServiceShopConfig implements IConfigurableDevice {
	protected final ArrayList params = new ArrayList();
	private ConfigStore5 storage;
	/**
	 * These caller-supplied values are kept as fields because initParams reads them from here
	 * rather than receiving them as arguments.
	 */
	private String host;
	private String tokenInstId;
	private String tokenInstKey;

	LoyaltyServiceShopConfig(ConfigStore5 storage, String shopNumber, String host, String tokenInstId, String tokenInstKey) {
		this.storage = storage;
		this.host = host;
		this.tokenInstId = tokenInstId;
		this.tokenInstKey = tokenInstKey;
		// Must run after the field assignments above, since initParams reads host and the token
		// fields; only shopNumber is passed in directly.
		initParams(shopNumber);
	}
	
	private void initParams(String shopNumber) {
		ISingleParamDef p;
		p = SingleParamDefFactory.createSingleParamDef("PCLShopNumber", ParamValueType.vt_String, "Numer sklepu", "", 0, 0, false);
		// Caller values are set directly with no initParam call, so nothing stored under these
		// names is read for them.
		p.setValue(shopNumber);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("COM_Host", ParamValueType.vt_String, "Adres serwera", "http://127.0.0.1:8080/pcloyalty", 0, 0, false);
		p.setValue(host);
		params.add(p);
		// From here on, values are seeded from storage with declared defaults, just as in
		// LoyaltyServiceConfig.
		p = SingleParamDefFactory.createSingleParamDef("COM_SSLKeyStoragePassword", ParamValueType.vt_StringPassword, "Hasło do pliku pclClient z certyfikatem SSL", "", 0, 0);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("COM_ConnectTimeoutSec", ParamValueType.vt_Integer, "Czas oczekiwania na połączenie z serwerem (sek.)", "10", 1, 600);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("COM_ReadTimeoutSec", ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji przez serwer (sek.)", "30", 1, 600);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("OfflineTransmissionDelayMin", ParamValueType.vt_Integer, "Offline - czas pomiędzy kolejnymi transmisjami(min.)", "10", 1, 360000);
		initParam(p);
		params.add(p);
		// The token values come from the caller like the shop number, yet updateParam does write
		// them, replacing the entries in the shared section.
		p = SingleParamDefFactory.createSingleParamDef("TokenInstId", ParamValueType.vt_StringPassword, "Identyfikator instalacji dla API", "", 0, 0, false);
		p.setValue(tokenInstId);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("TokenInstKey", ParamValueType.vt_StringPassword, "Klucz instalacji dla API", "", 0, 0, false);
		p.setValue(tokenInstKey);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("LogLevel", ParamValueType.vt_StringList, "Poziom logowania w pliku \\log\\pcLoyalty_0.log", "FINEST", new String[] { "SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST" });
		initParam(p);
		params.add(p);
	}
	
	private void initParam(ISingleParamDef p) {
		// Same dispatch as the other config classes: text types are read as strings, indexed lists
		// as positions, and integers as ints whose string default must parse, or
		// NumberFormatException is thrown.
		switch (p.getType()) {
		case vt_StringPassword:
		case vt_StringList:
		case vt_String:
			p.setValue(this.storage.getStringOr(sectionName(), p.getShortName(), p.getDefaultValue()));
			break;
		case vt_IndexedList:
			p.setValueIndex(this.storage.getIntOr(sectionName(), p.getShortName(), defaultIndex(p)));
			break;
		case vt_Integer:
			final int defInt = Integer.valueOf(p.getDefaultValue()).intValue();
			p.setValue(String.valueOf(this.storage.getIntOr(sectionName(), p.getShortName(), defInt)));
			break;
		default:
			throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + p.getType().toString());
		}
	}
	
	/**
	 * Returns the position of the option that equals the default value, or 0 when none matches.
	 */
	private int defaultIndex(ISingleParamDef p) {
		String[] array = p.getValuesList();
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(p.getDefaultValue()))
				return i;
		}
		return 0;
	}

	public String getCfgDeviceName() {
		return "PCLoyaltyService";
	}

	public String getCfgDeviceUniqueName() {
		return "Serwis lojalnościowy PC-Loyalty online";
	}

	public String getCfgDeviceDescription() {
		return "";
	}

	public ISingleParamDef[] getCfgParams() {
		// Returns a new array on each call, holding the same definition objects that are in
		// params.
		return (ISingleParamDef[])this.params.toArray(new ISingleParamDef[this.params.size()]);
	}

	public void updateParam(ISingleParamDef paramDef) {
		try {
			switch (paramDef.getType()) {
			case vt_String:
			case vt_StringPassword:
			case vt_StringList:
				// the shop number is supplied by the caller and never stored
				if (paramDef.getShortName().equals("PCLShopNumber"))
					break;
				// vt_StringList values such as LogLevel are stored as plain strings, as read in
				// initParam.
				this.storage.setString(sectionName(), paramDef.getShortName(),
						paramDef.getValue());
				break;
			case vt_IndexedList:
				// Indexed values are stored as their position in the option list.
				String valIndex = String.valueOf(paramDef.getValueIndex());
				final int j = Integer.valueOf(valIndex).intValue();
				this.storage.setInt(sectionName(), 
						paramDef.getShortName(), j);
				break;
			case vt_Integer:
				String str = paramDef.getValue();
				final int def = Integer.valueOf(paramDef.getDefaultValue())
						.intValue();
				// parseIntOr gets the declared default as its fallback, for example 10 for
				// COM_ConnectTimeoutSec.
				int k = StringUtils.parseIntOr(str, def);
				this.storage.setInt(sectionName(), paramDef.getShortName(), k);
				break;
			default:
				throw new RuntimeException(
						"Taki typ parametru nie jest obsługiwany: "
								+ paramDef.getType().toString());
			}
		} catch (ConfigException2 e1) {
			// ConfigException2 is rethrown unchecked, with the original exception kept as the
			// cause.
			throw new RuntimeException(e1);
		}
	}

	public String getCfgClassName() {
		return "";
	}
	
	/**
	 * Same section as LoyaltyServiceConfig, so both classes read and overwrite one set of stored
	 * values.
	 */
	protected String sectionName() {
		return "PCLoyaltyService";
	}

}
