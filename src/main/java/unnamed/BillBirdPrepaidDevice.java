/*
 * Describes the prepaid service to the configuration framework. It reports a fixed class name, a
 * description, a display name and a unique name, and createParams fills the inherited params list
 * with the service's parameter definitions. Each definition has a key, a value type, a label and a
 * default. Numeric entries also carry bounds, and list entries carry their choices. The keys
 * Address, Port, ConnectionTimeout, UseSSL, SSLKeyStorageFile and SSLKeyStoragePassword are the
 * ones EposConnection reads when it opens a socket.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class BillBirdPrepaidDevice extends AConfigurableDevice implements IConfigurableDevice {

	BillBirdPrepaidDevice(ConfigStore5 cfs) {
		super(cfs);
	}

	@Override
	public String getCfgClassName() {
		// The class name is returned only as text; nothing here loads or instantiates it.
		return "pl.com.galnolix.prepaid.devices.billbird.TPrepaidServiceBillbird";
	}

	@Override
	public String getCfgDeviceDescription() {
		return 
				"Serwis prepaid BillBird.\n" +
				"Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n" +
				"http://www.vendor-crm.example/Publik.nsf/";
	}

	@Override
	public String getCfgDeviceName() {
		return "BillBird";
	}

	@Override
	public String getCfgDeviceUniqueName() {
		// This unique name is separate from the display name returned by getCfgDeviceName.
		return "PRPBillBirdService";
	}
	
	@Override
	protected void createParams() {
		ISingleParamDef p;
		
		p = SingleParamDefFactory.createSingleParamDef("PosId", 			ISingleParamDef.ParamValueType.vt_String, 	"Numer terminala (TID)", 		"", 				0, 		0);
		params.add(p);
		
		p = SingleParamDefFactory.createSingleParamDef("Address", 			ISingleParamDef.ParamValueType.vt_String, 	"Adres IP serwera", 			"203.0.113.73", 0, 		0);
		params.add(p);
		
		// For Port the bounds are 1 and 9999, and for ConnectionTimeout they are 1 and 600
		// seconds. Text entries pass 0 and 0.
		p = SingleParamDefFactory.createSingleParamDef("Port", 				ISingleParamDef.ParamValueType.vt_Integer, 	"Port IP serwera", 				"4444", 			1, 		9999);
		params.add(p);
		
		p = SingleParamDefFactory.createSingleParamDef("SSLKeyStoragePassword", ISingleParamDef.ParamValueType.vt_StringPassword, 	"Hasło pliku z certyfikatem SSL", 	"changeit", 			0, 0);
		params.add(p);
		
		p = SingleParamDefFactory.createSingleParamDef("ConnectionTimeout", ISingleParamDef.ParamValueType.vt_Integer, 	"Czas oczekiwania na połączenie z serwerem (sek)", 	"5", 			1, 		600);
		params.add(p);
		
		p = SingleParamDefFactory.createSingleParamDef("SSLKeyStorageFile", ISingleParamDef.ParamValueType.vt_String, 	"Plik z certyfikatem SSL", 	".\\billbird\\sslcerts.jks", 			0, 		0);
		params.add(p);
		
		// EposConnection turns SSL on only when this index reads 1, which is the second choice and
		// the default here.
		p = SingleParamDefFactory.createSingleParamDef("UseSSL", 			ISingleParamDef.ParamValueType.vt_IndexedList, 	"Szyfruj połączenie przy użyciu SSL", 1, 			
				new String[]{"Nie", "Tak"});
		params.add(p);
		
		// The default index 0 selects the first entry of the choice array.
		p = SingleParamDefFactory.createSingleParamDef("BillImplementation",ISingleParamDef.ParamValueType.vt_IndexedList, 	"Obsługa rachunków", 0, 			
				new String[]{"nowy protokół (2400)", "stary protokół (0400)"});
		params.add(p);
		
		// The default 1 selects the notice sent by the service rather than the AgentInfoNotice
		// parameter.
		p = SingleParamDefFactory.createSingleParamDef("UseCfgAgentInfoNotice",ISingleParamDef.ParamValueType.vt_IndexedList, 	"Źródło komunikatu o podmiocie odp.", 1, 			
				new String[]{"z poniższego parameteru konfiguracji", "przysłany przez BillBird"});
		params.add(p);
		
		p = SingleParamDefFactory.createSingleParamDef("AgentInfoNotice",	ISingleParamDef.ParamValueType.vt_String, 	"Komunikat o podmiocie odpowiedzialnym", 	
				"&$l$cUsługa świadczona jest przez agenta _shopName_ z siedzibą w _shopCity_, " +
				"w imieniu i na rzecz BillBird S.A. z siedzibą w Krakowie.$n$n" +
				"$cRegulamin Usługi VIA TM$n$cjest dostępny pod adresem:$n$cwww.billbird.pl.", 0, 0);
		params.add(p);
	}
	
}
