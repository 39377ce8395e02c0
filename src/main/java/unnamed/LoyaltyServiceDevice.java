/*
 * Exposes the online loyalty service's connection settings as a list of configurable parameters.
 * The constructor builds every parameter definition once. For each one it loads the stored value
 * from the ConfigStore5 section named by getSectionName, falling back to the definition's default,
 * and appends it to params in a fixed order. getCfgParams hands these out, and updateParam writes
 * an edited value back under the same section and key, switching on parameter type just as
 * loadParamValue does. The shop number is the exception: it comes from the constructor argument
 * and is never read from or written to the store.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * ustawienia połączenia z serwisem lojalności online
 */
class LoyaltyServiceDevice implements IConfigurableDevice
{
	/**
	 * Insertion order here is the order in which getCfgParams returns the parameters.
	 */
	protected final ArrayList params = new ArrayList();
	private ConfigStore5 configStore = null;
	
	LoyaltyServiceDevice(ConfigStore5 configStore, String shopNumber)
	{
		super();
		
		this.configStore = configStore;
		// Builds the whole parameter list. The shop-number entry is included only when shopNumber
		// is non-null.
		addShopNumberParam(shopNumber);
	}
	
	private void addShopNumberParam(String shopNumber)
	{
		// Numer sklepu
		if(shopNumber != null)
		{
			// Its value is the constructor argument. loadParamValue and updateParam both skip this
			// short name, so the argument is neither overwritten from the store nor persisted.
			ISingleParamDef shopNumberParam = SingleParamDefFactory.createSingleParamDef("PCLShopNumber",
					ISingleParamDef.ParamValueType.vt_String, "Numer sklepu", "", 0, 0, true);
			shopNumberParam.setValue(shopNumber);
			params.add(shopNumberParam);
		}

		// Adres serwisu lojalnościowego
		ISingleParamDef paramComHost = SingleParamDefFactory.createSingleParamDef("COM_Host",
				ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "http://127.0.0.1:8080/pcloyalty", 0,
				0, true);
		// Each definition is created with its default. loadParamValue then replaces the value with
		// what the store returns for this key, passing that default as the fallback.
		loadParamValue(paramComHost);
		params.add(paramComHost);
		
		//COM_SSLKeyStoragePassword
		ISingleParamDef paramComSSLKeyStoragePassword = SingleParamDefFactory.createSingleParamDef("COM_SSLKeyStoragePassword",
				ISingleParamDef.ParamValueType.vt_StringPassword, "Hasło do pliku pclClient z certyfikatem SSL", "", 0, 0); 
		loadParamValue(paramComSSLKeyStoragePassword);
		params.add(paramComSSLKeyStoragePassword);
		
		// Integer definitions carry their default as text, which loadParamValue parses with
		// Integer.valueOf, so that text must be a valid integer.
		ISingleParamDef paramComConnectTimeoutSec = SingleParamDefFactory.createSingleParamDef("COM_ConnectTimeoutSec",
				ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na połączenie z serwerem (sek.)", "10", 1, 600);
		loadParamValue(paramComConnectTimeoutSec);
		params.add(paramComConnectTimeoutSec);

		ISingleParamDef paramComReadTimeoutSec = SingleParamDefFactory.createSingleParamDef("COM_ReadTimeoutSec",
				ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji przez serwer (sek.)", "30", 1, 600);
		loadParamValue(paramComReadTimeoutSec);
		params.add(paramComReadTimeoutSec);
		
		// czas między transmisjami
		ISingleParamDef offlineDelayMin = SingleParamDefFactory.createSingleParamDef("OfflineTransmissionDelayMin",
				ISingleParamDef.ParamValueType.vt_Integer, "Offline - czas pomiędzy kolejnymi transmisjami(min.)",
				"10", 1, 360000);
		loadParamValue(offlineDelayMin);
		params.add(offlineDelayMin);

		// Import reguł rabatowych
		ISingleParamDef withRuleIndex = SingleParamDefFactory.createSingleParamDef("ImportDiscountRules",
				ISingleParamDef.ParamValueType.vt_IndexedList, "Import reguł rabatowych (offline)", 0, new String[] {
						"Bezpośrednio z bazy danych PC-Market", "Z serwisu PC-Loyalty online", });

		// Indexed lists are stored as the int position of the chosen option. findDefaultIndex
		// supplies the fallback position.
		loadParamValue(withRuleIndex);
		params.add(withRuleIndex);
		
		// Czy transakcja (sprzedaż) podlega regule
		ISingleParamDef isWithRule = SingleParamDefFactory.createSingleParamDef("DataExchangeExportDocumentWithRule",
				ISingleParamDef.ParamValueType.vt_IndexedList, "Powiązania transakcji z regułami - eksportowane przez wymianę danych", 1, new String[] {
						"Nie", "Tak", });

		loadParamValue(isWithRule);
		params.add(isWithRule);
		
		// TokenOptions - identyfikator i klucz instalacji
		ISingleParamDef tokenInstIdParam = SingleParamDefFactory.createSingleParamDef("TokenInstId",   
				ISingleParamDef.ParamValueType.vt_StringPassword, "Identyfikator instalacji dla API", "", 0, 0); 
		loadParamValue(tokenInstIdParam);
		params.add(tokenInstIdParam);
		ISingleParamDef tokenInstKeyParam = SingleParamDefFactory.createSingleParamDef("TokenInstKey",
				ISingleParamDef.ParamValueType.vt_StringPassword, "Klucz instalacji dla API", "", 0, 0); 
		loadParamValue(tokenInstKeyParam);
		params.add(tokenInstKeyParam);
		
		//config logów
		ISingleParamDef paramLogLevel = SingleParamDefFactory.createSingleParamDef("LogLevel",
				ISingleParamDef.ParamValueType.vt_StringList, "Poziom logowania w pliku \\log\\pcLoyalty_0.log",
				"FINEST", new String[]{"SEVERE", "WARNING", "INFO", "FINE", "FINER", "FINEST"});
		loadParamValue(paramLogLevel);
		params.add(paramLogLevel);
	}
	
	/**
	 * Applies the stored value for defParam, keyed by section name and short name. Any type other
	 * than the five handled cases throws RuntimeException, so a new parameter type needs a case
	 * here and in updateParam.
	 */
	private void loadParamValue(ISingleParamDef defParam)
	{
		switch (defParam.getType())
		{
			case vt_StringPassword:
			case vt_StringList:
			case vt_String:
				// Skipped so that the shop number taken from the constructor argument stays in
				// force.
				if(!(defParam.getShortName().equals("PCLShopNumber")))
				{
					String stringParamDefaultValue = defParam.getDefaultValue();
					defParam.setValue(configStore.getStringOr(getSectionName(), 
							defParam.getShortName(), stringParamDefaultValue));
				}
				break;
			case vt_IndexedList:
				defParam.setValueIndex(configStore.getIntOr(getSectionName(), defParam.getShortName(),
						findDefaultIndex(defParam)));
				break;
			case vt_Integer:
				// Throws NumberFormatException if the definition's default text is not an integer.
				int intDefVal = Integer.valueOf(defParam.getDefaultValue());
				defParam.setValue(String.valueOf(configStore.getIntOr(getSectionName(), defParam.getShortName(),
						intDefVal)));
				break;
			default:
				throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + defParam.getType().toString());
		}
	}
	
	/**
	 * Returns the position of the default value text in the options array. For example, options
	 * {"Nie", "Tak"} with default "Tak" give 1. It returns 0 when nothing matches or the array is
	 * empty.
	 */
	private int findDefaultIndex(ISingleParamDef defParam)
	{
		int index = 0;
		String[] strings = defParam.getValuesList();
		for (int i = 0; i < strings.length; i++)
		{
			if (strings[i].equals(defParam.getDefaultValue()))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public String getCfgDeviceName()
	{
		return "PCLoyaltyService";
	}

	@Override
	public String getCfgDeviceUniqueName()
	{
		return "Serwis lojalnościowy PC-Loyalty online";
	}

	@Override
	public String getCfgDeviceDescription()
	{
		return "";
	}

	@Override
	public ISingleParamDef[] getCfgParams()
	{
		// Each call builds a new array, but its elements are the same ISingleParamDef objects held
		// in params.
		return (ISingleParamDef[]) params.toArray(new ISingleParamDef[params.size()]);
	}

	@Override
	public void updateParam(ISingleParamDef paramDef)
	{
		try
		{
			switch (paramDef.getType())
			{
				// vt_StringList values such as LogLevel are stored as plain strings.
				case vt_StringPassword:
				case vt_StringList:
				case vt_String:
					if(!(paramDef.getShortName().equals("PCLShopNumber")))
					{
						configStore.setString(getSectionName(), paramDef.getShortName(), paramDef.getValue());
					}
					break;
				case vt_IndexedList:
					int intVal = Integer.valueOf(paramDef.getValueIndex());
					// Saves the selected position, not the option text, matching how
					// vt_IndexedList is loaded.
					configStore.setInt(getSectionName(), paramDef.getShortName(), intVal);
					break;
				case vt_Integer:
					int intValueDefault = Integer.valueOf(paramDef.getDefaultValue());
					// The parsed default is the fallback handed to parseIntOr together with the
					// edited text.
					int intValue = StringUtils.parseIntOr(paramDef.getValue(), intValueDefault);
					configStore.setInt(getSectionName(), paramDef.getShortName(), intValue);
					break;
				default:
					throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + paramDef.getType().toString());
			}
		}
		catch (ConfigException2 ce)
		{
			throw new RuntimeException(ce);
		}
	}

	@Override
	public String getCfgClassName()
	{
		return "";
	}

	/**
	 * Every key this device reads or writes lives under this section. The method is protected, so
	 * a subclass can override it to move all keys at once.
	 */
	protected String getSectionName()
	{
		return "PCLoyaltyService";
	}
}
