/*
 * Exposes the loyalty-service settings as a configurable device. The constructor builds a fixed
 * list of parameter definitions, seeds each one from storage section "PCLoyaltyService" with its
 * declared default as the fallback, and getCfgParams hands them out. When a caller edits a
 * definition, updateParam writes its current value back to the same section, as a string or an int
 * depending on the parameter type. Reads and writes go through the one ConfigStore5, so a later
 * instance built on the same store sees saved values.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class LoyaltyServiceConfig implements IConfigurableDevice {
	/**
	 * Raw list of ISingleParamDef objects in creation order; getCfgParams relies on every element
	 * being of that type when it copies them into a typed array.
	 */
	protected final ArrayList params = new ArrayList();
	private ConfigStore5 storage;

	LoyaltyServiceConfig(ConfigStore5 storage) {
		this.storage = storage;
		// Runs after storage is assigned, because each initParam call reads from it straight away.
		initParams();
	}
	
	private void initParams() {
		ISingleParamDef p;
		// Each definition is seeded by initParam before it is added, so the list never holds an
		// unseeded entry; a type initParam doesn't handle would throw here and abort construction.
		p = SingleParamDefFactory.createSingleParamDef("PCLPosNumber", ParamValueType.vt_String, "Numer kasy", "", 0, 0);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("PCLShopNumber", ParamValueType.vt_String, "Numer sklepu", "", 0, 0, true);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("COM_Host", ParamValueType.vt_String, "Adres serwera", "http://127.0.0.1:8080/pcloyalty", 0, 0, true);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("COM_SSLKeyStoragePassword", ParamValueType.vt_StringPassword, "Hasło do pliku pclClient z certyfikatem SSL", "", 0, 0);
		initParam(p);
		params.add(p);
		// Integer parameters carry their default as a string ("10" here) and a 1 to 600 range
		// handed to the definition; initParam parses that string into the int fallback.
		p = SingleParamDefFactory.createSingleParamDef("COM_ConnectTimeoutSec", ParamValueType.vt_Integer, "Czas oczekiwania na połączenie z serwerem (sek.)", "10", 1, 600);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("COM_ReadTimeoutSec", ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji przez serwer (sek.)", "30", 1, 600);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("OfflineTransmissionDelayMin", ParamValueType.vt_Integer, "Offline - czas pomiędzy kolejnymi transmisjami(min.)", "10", 1, 360000);
		initParam(p);
		params.add(p);
		// Indexed lists are stored by position, not by text, so reordering these options would
		// change the meaning of values already saved.
		p = SingleParamDefFactory.createSingleParamDef("ImportDiscountRules", ParamValueType.vt_IndexedList, "Import reguł rabatowych (offline)", 0, new String[] { "Bezpośrednio z bazy danych PC-Market", "Z serwisu PC-Loyalty online" });
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("DataExchangeExportDocumentWithRule", ParamValueType.vt_IndexedList, "Powiązania transakcji z regułami - eksportowane przez wymianę danych", 1, new String[] { "Nie", "Tak" });
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("TokenInstId", ParamValueType.vt_StringPassword, "Identyfikator instalacji dla API", "", 0, 0);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("TokenInstKey", ParamValueType.vt_StringPassword, "Klucz instalacji dla API", "", 0, 0);
		initParam(p);
		params.add(p);
		p = SingleParamDefFactory.createSingleParamDef("LogLevel", ParamValueType.vt_StringList, "Poziom logowania w pliku \\log\\pcLoyalty_0.log", "FINEST", new String[] { "SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST" });
		initParam(p);
		params.add(p);
	}
	
	private void initParam(ISingleParamDef p) {
		// Strings, passwords and string lists are read as text; indexed lists are read as an int
		// position; integers are read as an int and turned back into text, because the definition
		// keeps its value as a string.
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
			// Throws NumberFormatException if a vt_Integer default is not a decimal integer; the
			// defaults used here are "10" and "30".
			final int defInt = Integer.valueOf(p.getDefaultValue()).intValue();
			p.setValue(String.valueOf(this.storage.getIntOr(sectionName(), p.getShortName(), defInt)));
			break;
		default:
			throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + p.getType().toString());
		}
	}
	
	/**
	 * Finds where the default value sits in the option list. For example, a default of "Tak" in {
	 * "Nie", "Tak" } gives 1, and when nothing matches the result is 0, the first option.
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
		// Builds a new array on each call, but the elements are the same definition objects held
		// in params, so edits made through the array change those objects.
		return (ISingleParamDef[])this.params.toArray(new ISingleParamDef[this.params.size()]);
	}

	public void updateParam(ISingleParamDef paramDef) {
		try {
			final int def;
			switch (paramDef.getType()) {
			case vt_String:
			case vt_StringPassword:
			case vt_StringList:
				// List values are saved as plain strings, matching how they are read.
				this.storage.setString(sectionName(), paramDef.getShortName(),
						paramDef.getValue());
				break;
			case vt_IndexedList:
				String valIndex = String.valueOf(paramDef.getValueIndex());
				// The index goes through a string and back, so the int that is stored equals
				// getValueIndex.
				final int j = Integer.valueOf(valIndex).intValue();
				this.storage.setInt(sectionName(), 
						paramDef.getShortName(), j);
				break;
			case vt_Integer:
				String str = paramDef.getValue();
				def = Integer.valueOf(paramDef.getDefaultValue())
						.intValue();
				// parseIntOr gets the declared default as its fallback, for example 30 for
				// COM_ReadTimeoutSec.
				int k = StringUtils.parseIntOr(str, def);
				this.storage.setInt(sectionName(), paramDef.getShortName(), k);
				break;
			default:
				throw new RuntimeException(
						"Taki typ parametru nie jest obsługiwany: "
								+ paramDef.getType().toString());
			}
		} catch (ConfigException2 e1) {
			// Storage failures are rethrown unchecked, with the original exception kept as the
			// cause.
			throw new RuntimeException(e1);
		}
	}

	public String getCfgClassName() {
		return "";
	}
	
	/**
	 * Every read and write uses this section name, and LoyaltyServiceShopConfig uses the same one,
	 * so the two classes share stored values.
	 */
	protected String sectionName() {
		return "PCLoyaltyService";
	}

}
