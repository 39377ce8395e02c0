/*
 * Defines the loyalty service's configuration parameters and keeps them in step with a config
 * store. The constructor first adds the definitions and then loads each value from the store
 * section, falling back to the definition's default. That order matters because loading iterates
 * the list that adding fills. updateParam writes one edited definition back and dispatches on the
 * value type the same way loading does. Both directions use getConfigSection, so a subclass that
 * overrides it reads and writes a different section.
 */
package unnamed;

import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_Integer;
import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_String;
import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_StringList;
import static pl.com.galnolix.configurable.ISingleParamDef.ParamValueType.vt_StringPassword;
import static pl.com.galnolix.configurable.SingleParamDefFactory.createSingleParamDef;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;

class ParamConfigDevice implements IConfigurableDevice {
	/**
	 * Raw list of ISingleParamDef; getCfgParams copies it into an array, and loadParamValues casts
	 * it back to a typed list.
	 */
	protected final ArrayList params = new ArrayList();

	private final ConfigStore5 configStore;

	ParamConfigDevice(String unused, ConfigStore5 configStore) {
		this.configStore = configStore;
		addParamDefs();
		loadParamValues();
	}

	protected void addParamDefs() {
		// TID
		ISingleParamDef tidParam = createSingleParamDef(
			"TID",
			vt_String,
			"TID tego stanowiska (8 cyfr)",
			"00000000",
			0,
			0
		);
		this.params.add(tidParam);

		// COM_Host
		ISingleParamDef hostParam = createSingleParamDef(
			"COM_Host",
			vt_String,
			"Adres serwera",
			"https://lojalnoscdev.dorlavio.pl/LoYWS1/",
			0,
			0
		);
		this.params.add(hostParam);

		// COM_SSLKeyStoragePassword
		ISingleParamDef keyStorePasswordParam = createSingleParamDef(
			"COM_SSLKeyStoragePassword",
			vt_StringPassword,
			"Hasło do pliku pepClient.jks z certyfikatem SSL",
			"",
			0,
			0
		);
		this.params.add(keyStorePasswordParam);

		// COM_ConnectTimeoutSec
		ISingleParamDef connectTimeoutParam = createSingleParamDef(
			"COM_ConnectTimeoutSec",
			vt_Integer,
			"Czas oczekiwania na połączenie z serwerem (sek.)",
			"10",
			1,
			600
		);
		// Integer defaults are strings that loading and updating parse with Integer.valueOf, so a
		// non-numeric default would throw NumberFormatException there.
		this.params.add(connectTimeoutParam);

		// COM_ReadTimeoutSec
		ISingleParamDef readTimeoutParam = createSingleParamDef(
			"COM_ReadTimeoutSec",
			vt_Integer,
			"Czas oczekiwania na przetworzenie transakcji przez serwer (sek.)",
			"30",
			1,
			600
		);
		this.params.add(readTimeoutParam);

		// LogLevel
		ISingleParamDef logLevelParam = createSingleParamDef(
			"LogLevel",
			vt_StringList,
			"Poziom logowania w pliku \\log\\pepLoyalty_0.log",
			"FINEST",
			new String[] { "SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST" }
		);
		// The listed names match java.util.logging Level names, with FINEST as the default.
		this.params.add(logLevelParam);
	}

	@Override
	public String getCfgClassName() {
		return "";
	}

	@Override
	public String getCfgDeviceDescription() {
		return "";
	}

	@Override
	public String getCfgDeviceName() {
		return "PEPLoyaltyService";
	}

	@Override
	public String getCfgDeviceUniqueName() {
		return "Serwis lojalnościowy Polskie ePłatności";
	}

	@Override
	public ISingleParamDef[] getCfgParams() {
		// Returns a fresh array on each call, but its elements are the same definitions held in
		// the list.
		return (ISingleParamDef[])this.params.toArray(new ISingleParamDef[this.params.size()]);
	}

	protected String getConfigSection() {
		return "PEPLoyaltyService";
	}

	private void loadParamValues() {
		for (ISingleParamDef paramDef: (ArrayList<ISingleParamDef>)this.params) {
			switch (paramDef.getType()) {
				case vt_String:
				case vt_StringList:
				case vt_StringPassword:
					paramDef.setValue(
						this.configStore.getStringOr(
							getConfigSection(),
							paramDef.getShortName(),
							paramDef.getDefaultValue()
						)
					);
					break;

				case vt_Integer:
					// The stored integer is turned back into a string, so every definition keeps
					// its value as text.
					int defValueInt = Integer.valueOf(paramDef.getDefaultValue());

					paramDef.setValue(
						String.valueOf(
							this.configStore.getIntOr(
								getConfigSection(),
								paramDef.getShortName(),
								defValueInt
							)
						)
					);
					break;

				case vt_IndexedList:
					// An indexed list stores its position in the value list, not the text.
					int defValueIdx = indexOfDefaultValue(paramDef);

					paramDef.setValueIndex(
						this.configStore.getIntOr(
							getConfigSection(),
							paramDef.getShortName(),
							defValueIdx
						)
					);
					break;

				default:
					// A type without a case here fails the whole load, so a new type needs a case
					// both in this switch and in updateParam.
					throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + paramDef.getType().toString());
			}
		}
	}

	/**
	 * Linear search for the default among the values; it returns 0 when the default is absent, so
	 * default X in [A, B] gives 0, the same result as matching A.
	 */
	private int indexOfDefaultValue(ISingleParamDef paramDef) {
		String[] valuesList = paramDef.getValuesList();
		int foundIndex = 0;
		for (int ii = 0; ii < valuesList.length; ii++) {
			if (valuesList[ii].equals(paramDef.getDefaultValue())) {
				foundIndex = ii;
				break;
			}
		}
		return foundIndex;
	}

	@Override
	public void updateParam(ISingleParamDef paramDef) {
		try {
			switch (paramDef.getType()) {
				case vt_String:
				case vt_StringList:
				case vt_StringPassword:
					this.configStore.setString(
						getConfigSection(),
						paramDef.getShortName(),
						paramDef.getValue()
					);
					break;
	
				case vt_Integer:
					int defValueInt = Integer.valueOf(paramDef.getDefaultValue());
					// Text that does not parse stores the definition's default instead, so with
					// default 10 the value abc stores 10.
					int value = StringUtils.parseIntOr(paramDef.getValue(), defValueInt);
					this.configStore.setInt(
						getConfigSection(),
						paramDef.getShortName(),
						value
					);
					break;

				case vt_IndexedList:
					int vi = Integer.valueOf(paramDef.getValueIndex());
					this.configStore.setInt(
						getConfigSection(),
						paramDef.getShortName(),
						vi
					);
					break;

				default:
					throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + paramDef.getType().toString());
			}
		} catch (ConfigException2 err) {
			// Config store failures are rethrown unchecked, with the ConfigException2 as the
			// cause.
			throw new RuntimeException((Throwable)err);
		}
	}
}
