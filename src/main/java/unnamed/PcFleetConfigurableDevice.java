/*
 * Defines the configurable parameters of a fleet card service and keeps them in step with a
 * settings store. The constructor first builds the parameter definitions with their defaults, then
 * loads each stored value from the section named by getServiceName, falling back to the default.
 * updateParam writes one edited parameter back under the same section and key, converting it by
 * type. defineParams and getServiceName are overridable and are called from the constructor, so
 * any overrides run before subclass fields are initialized.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Parametry konfiguracyjne obsługi systemu flotowego PC-Flota.
 */
class PcFleetConfigurableDevice implements IConfigurableDevice {

	/**
	 * Filled once by defineParams; the order of the adds is the order getCfgParams returns. It is
	 * a raw list, cast to ArrayList<ISingleParamDef> in loadValues.
	 */
	protected final java.util.ArrayList params = new java.util.ArrayList();

	private final ConfigStore5 settings;

	PcFleetConfigurableDevice( String wywSymbol, ConfigStore5 servicesSettings )
	{
		settings = servicesSettings;
		// defineParams must run first because loadValues iterates over params; in the reverse
		// order nothing would be loaded.
		defineParams();
		loadValues();
	}

	
    protected void defineParams() {
        ISingleParamDef par;

		// Each definition has a short name, which is also the settings key, a localized label and
		// a default text. The two trailing integers are the numeric limits, for example 1 and 600
		// for the connect timeout, and 0, 0 for strings.
		par = SingleParamDefFactory.createSingleParamDef( "PetrolStationCode", ISingleParamDef.ParamValueType.vt_String,
				FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Centralny_ID_tej_stacji_na_serwerze_floty"), "FL00000001", 0, 0 );
		params.add( par );

		// serwer floty
		{
			par = SingleParamDefFactory.createSingleParamDef( "COM_Host", ISingleParamDef.ParamValueType.vt_String, FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Adres_HTTP_Serwera"), "http://127.0.0.1:3452/", 0, 0 );
			params.add( par );
			par = SingleParamDefFactory.createSingleParamDef( "COM_ConnectTimeoutSec", ISingleParamDef.ParamValueType.vt_Integer, FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Czas_oczekiewania_na_polaczenie_z_serwerem_floty"), "10", 1, 600 );
			params.add( par );
			par = SingleParamDefFactory.createSingleParamDef( "COM_ReadTimeoutSec", ISingleParamDef.ParamValueType.vt_Integer, FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Czas_oczekiwania_na_przetworzenie_transakcji_przez_serwer_floty_sek"), "30", 1, 600 );
			params.add( par );
			
			// Yes/no definitions take a boolean default instead of text.
			par = SingleParamDefFactory.createSingleParamDefYesNo( "OfflineTransactionAllowed",  FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Czy_transakcje_sa_dozwolone"), false );
			params.add( par );
		}


		// Offline
		{
			par = SingleParamDefFactory.createSingleParamDef( "OfflineDelaySec", ISingleParamDef.ParamValueType.vt_Integer,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Czas_pomiedzy_kolejnymi_transmisjami"), "10", 1, 360000 );
			params.add( par );

			par = SingleParamDefFactory.createSingleParamDef( "OfflineOnStartRandomDelaySec", ISingleParamDef.ParamValueType.vt_Integer,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Offline_zwloka_od_startu_programu_do_pierwszej_transmisji"), "10", 0, 360000 );
			params.add( par );

			par = SingleParamDefFactory.createSingleParamDef( "OfflineOnIOErrorRandomDelaySec", ISingleParamDef.ParamValueType.vt_Integer,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Zwloka_od_utraty_polaczenia_z_serwerem_do_kolejnej_transmisji"), "10", 0, 360000 );
			params.add( par );
		}

		// Offline: restrykcje
		{
			par = SingleParamDefFactory.createSingleParamDef( "OfflineRestrictionsGetHr", ISingleParamDef.ParamValueType.vt_Integer,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Offline_co_jaki_czas_zaaktulizowac_liste_restryukcji_i_kart_zablokowanych"), "24", 1, 24000 );
			params.add( par );

			par = SingleParamDefFactory.createSingleParamDef( "OfflineRestrictionsValidDays", ISingleParamDef.ParamValueType.vt_Integer,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Offline_termin_waznosci_listy_restrykcji_i_kart_zblokowanych"), "7", 1, 3650 );
			params.add( par );
			
			par = SingleParamDefFactory.createSingleParamDef( "OfflineLimit", ISingleParamDef.ParamValueType.vt_Integer,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Offline_maksymalny_limit_zakupow_autoryzowanych_w_trybie_offline"), "1000", 0, 100000);
			params.add( par );
			
			par = SingleParamDefFactory.createSingleParamDefYesNo( "OfflineUseRandomTimeouts", FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Czy_stosowac_losowe_timeouty"), false );
			params.add( par );
		}

		// Pinpad
		{
			// Indexed list whose options are one localized label and two reader names; the default
			// is given as index 0.
			par = SingleParamDefFactory.createSingleParamDef( "PinpadType", ISingleParamDef.ParamValueType.vt_IndexedList,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Typ_pinpada_czytnika_kart"), 0, new String[]{ FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Demo_symulacja_transackji"), "OMNIKEY CardMan 3821", "ACS np. ACR83 + ACR39" } );
			params.add( par );
			par = SingleParamDefFactory.createSingleParamDef( "ReaderName", ISingleParamDef.ParamValueType.vt_String,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Nazwa_czytnika_w_systemie_(psuta_jesli_domyslna)"), "ACR39", 0, 0 );
			params.add( par );
			par = SingleParamDefFactory.createSingleParamDef( "PinPadName", ISingleParamDef.ParamValueType.vt_String,
					FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Nazwa_pinpada_w_systemie"), "ACR83", 0, 0 );
			params.add( par );

		}
    }

	/**
	 * @see IConfigurableDevice#getCfgClassName()
	 */
	@Override
	public String getCfgClassName()
	{
		return "";
	}

	
	/**
	 * @see IConfigurableDevice#getCfgDeviceDescription()
	 */
	@Override
	public String getCfgDeviceDescription()
	{
		return "";
	}

	/**
	 * @see IConfigurableDevice#getCfgDeviceName()
	 */
	@Override
	public String getCfgDeviceName()
	{
		return "DefaultFleetLoyalty";
	}

	/**
	 * @see IConfigurableDevice#getCfgDeviceUniqueName()
	 */
	@Override
	public String getCfgDeviceUniqueName()
	{
		return "System flotowy PC-Flota";
	}

	/**
	 * @see IConfigurableDevice#getCfgParams()
	 */
	@Override
	public ISingleParamDef[] getCfgParams()
	{
		// The cast is needed because params is raw; the result is a new array on each call.
		return ( ISingleParamDef[] ) params.toArray( new ISingleParamDef[ params.size() ] );
	}

    /**
     * @return nazwa usługi do przechowywania jej ustawień
     */
    protected String getServiceName() {
        // Section name used for every key, both when loading and when saving; an override stores
        // the values in a separate section.
        return "DefaultFleetLoyaltyService";
    }


	
	/**
	 * Every definition must have one of the handled types; any other type makes construction throw
	 * RuntimeException.
	 */
	private void loadValues() {

		for( ISingleParamDef param : ( ArrayList<ISingleParamDef> ) params ) {

			switch( param.getType() ) {
			case vt_String:
			case vt_StringList: {
				param.setValue( settings.getStringOr( getServiceName(), param.getShortName(), param.getDefaultValue() ) );
				break;
			}
			case vt_Integer: {
				// Integer.valueOf throws NumberFormatException on a non-numeric default; every
				// integer default defined here is written in digits.
				int defaultValue = Integer.valueOf( param.getDefaultValue() );
				param.setValue( String.valueOf( settings.getIntOr( getServiceName(), param.getShortName(), defaultValue ) ) );
				break;
			}
			case vt_IndexedList: {
				// domyślnie indeks wartości domyślnej na liście
				param.setValueIndex( settings.getIntOr( getServiceName(), param.getShortName(), indexOfDefault( param ) ) );
				break;
			}
			default:
				throw new RuntimeException( FleetMessages.getInstance().getString( "TFleetConfigurableDevicePCFlota.Taki_typ_parametru_nie_jest_obslugiwany") + param.getType().toString() );
			}
		}
	}

    /**
     * Returns the first position whose entry equals the default text, or 0 when none matches.
     * Example: options A, B, C with default B gives 1.
     */
    private int indexOfDefault( ISingleParamDef param ) {
        final String[] valuesList = param.getValuesList();
        for( int i = 0; i < valuesList.length; i++ ) {
            if( valuesList[ i ].equals( param.getDefaultValue() ) )
                return i;
        }
        return 0;
    }

	/**
	 * @see IConfigurableDevice#updateParam(ISingleParamDef)
	 */
	@Override
	public void updateParam( ISingleParamDef param )
	{
		try {
			switch( param.getType() ) {

			case vt_String:
			case vt_StringList: {
				settings.setString( getServiceName(), param.getShortName(), param.getValue() );
				break;
			}
			case vt_Integer: {
				// An unparsable value is stored as the default, for example "abc" with default 10
				// stores 10; limits are not checked here.
				int defaultVal = Integer.valueOf( param.getDefaultValue() );
				int val = StringUtils.parseIntOr( param.getValue(), defaultVal );
				settings.setInt( getServiceName(), param.getShortName(), val );
				break;
			}
			case vt_IndexedList: {
				int index = Integer.valueOf( param.getValueIndex() );
				settings.setInt( getServiceName(), param.getShortName(), index );
				break;
			}
			default:
				throw new RuntimeException( "Taki typ parametru nie jest obs\u0142ugiwany: " + param.getType().toString() );
			}
		}
		catch( ConfigException2 ex ) {
			throw new RuntimeException( ex );
		}

	}

}
