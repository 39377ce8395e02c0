/*
 * Describes the gift-card payment service to the configuration framework through its class name,
 * display name, unique name, description and six editable parameters. The parameter names are the
 * keys that GiftPlusPmtService reads from its SectionParams, so renaming one here without changing
 * it there leaves the service on its hard-coded fallback.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class GiftPlusDevice extends AConfigurableDevice implements IConfigurableDevice
{
	GiftPlusDevice(ConfigStore5 aConfigStore)
	{
		super(aConfigStore);
	}

	@Override
	public String getCfgClassName()
	{
		return "pl.com.galnolix.coupons.giftplus.TGiftPlusGcService";
	}

	@Override
	public String getCfgDeviceDescription()
	{
		return "Serwis akceptacji płatnosci bonami przez serwer GiftPlus.\n"
				+ "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:"
				+ "\nhttp://docs.vendor.example/Publik.nsf/";
	}

	@Override
	public String getCfgDeviceName()
	{
		return "GiftPlus";
	}

	@Override
	public String getCfgDeviceUniqueName()
	{
		// Matches the name GiftPlusPmtService.getName returns.
		return "GFPCouponsPmtService";
	}

	@Override
	protected void createParams()
	{
		ISingleParamDef param = SingleParamDefFactory
				.createSingleParamDef("HostAddress",
						ISingleParamDef.ParamValueType.vt_String,
						"Adres serwera",
						"http://giftplus.pl/apiExt",
						0, 0);
		params.add(param);

		param = SingleParamDefFactory
				.createSingleParamDef("SecureKey",
						ISingleParamDef.ParamValueType.vt_String,
						"Klucz bezpieczeństwa",
						"0",
						0, 0);
		params.add(param);

		// An indexed list whose entries are "Nie" and "Tak"; index 1 makes "Tak" the default, in
		// line with the service's true fallback for UsePIN.
		param = SingleParamDefFactory
				.createSingleParamDef("UsePIN",
						ISingleParamDef.ParamValueType.vt_IndexedList,
						"Karty z obsługą PIN",
						1,
						new String[]
				{
					"Nie", "Tak"
				});
		params.add(param);

		// Entered in seconds; GiftPlusPmtService multiplies the value by 1000, so the default 15
		// becomes a 15000 ms connect timeout.
		param = SingleParamDefFactory
				.createSingleParamDef("ConnectionTimeout",
						ISingleParamDef.ParamValueType.vt_Integer,
						"Czas oczekiwania na połączenie z serwerem",
						"15",
						1, 600);
		params.add(param);

		param = SingleParamDefFactory
				.createSingleParamDef("ReadTimeout",
						ISingleParamDef.ParamValueType.vt_Integer,
						"Czas oczekiwania na przetworzenie transakcji przez serwer",
						"45",
						1, 600);
		params.add(param);


		// GiftPlusPmtService stores this as useKeyboard and reports it from isSimulated.
		param = SingleParamDefFactory
				.createSingleParamDef("UseKeyboard",
						ISingleParamDef.ParamValueType.vt_IndexedList,
						"Odczyt karty przez czytnik klawiaturowy",
						1,
						new String[]
				{
					"Nie", "Tak"
				});
		params.add(param);
	}
}
