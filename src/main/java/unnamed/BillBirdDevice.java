/*
 * Describes one configurable device to the configuration framework through fixed class-name,
 * description, display-name and unique-name strings, plus a createParams method that appends
 * parameter definitions to the inherited params collection. The definitions cover the terminal id,
 * server address and port, SSL key store file and password, connection timeout, SSL switch,
 * protocol choice, where the agent notice comes from, and the notice text itself. Each definition
 * is built by SingleParamDefFactory and added in a fixed order.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class BillBirdDevice extends AConfigurableDevice implements IConfigurableDevice {

    BillBirdDevice(ConfigStore5 cfg) {
        super(cfg);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.prepaid.devices.billbird.TPrepaidServiceBillbird";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Serwis rachunków BillBird.\n"
                + "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n"
                + "http://www.vendor.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName() {
        return "BillBird";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "BILBillBirdService";
    }

    /**
     * Each entry is built from a key, a value type, a Polish label and a default, then either two
     * trailing integers or, for indexed lists, an integer and an option array.
     */
    protected void createParams() {
        ISingleParamDef param;

        param = SingleParamDefFactory
                .createSingleParamDef("PosId",
                        ISingleParamDef.ParamValueType.vt_String,
                        "Numer terminala (TID)", "", 0, 0);

        params.add(param);

        param = SingleParamDefFactory
                .createSingleParamDef("Address",
                        ISingleParamDef.ParamValueType.vt_String,
                        "Adres IP serwera", "203.0.113.73", 0, 0);

        params.add(param);

        // Port and ConnectionTimeout are the only entries with nonzero trailing integers: 1 and
        // 9999 here, 1 and 600 for the timeout. The string entries pass 0 and 0.
        param = SingleParamDefFactory
                .createSingleParamDef("Port",
                        ISingleParamDef.ParamValueType.vt_Integer,
                        "Port IP serwera", "4444", 1, 9999);

        params.add(param);

        // Typed vt_StringPassword, unlike the key store path below, which is a plain vt_String.
        param = SingleParamDefFactory
                .createSingleParamDef("SSLKeyStoragePassword",
                        ISingleParamDef.ParamValueType.vt_StringPassword,
                        "Hasło pliku z certyfikatem SSL", "changeit", 0, 0);

        params.add(param);

        param = SingleParamDefFactory
                .createSingleParamDef("ConnectionTimeout",
                        ISingleParamDef.ParamValueType.vt_Integer,
                        "Czas oczekiwania na połączenie z serwerem (sek)", "5", 1, 600);

        params.add(param);

        // The default key store path is relative and uses backslash separators; the doubled
        // backslash is only Java escaping.
        param = SingleParamDefFactory.createSingleParamDef("SSLKeyStorageFile",
                ISingleParamDef.ParamValueType.vt_String,
                "Plik z certyfikatem SSL", ".\\billbird\\sslcerts.jks", 0, 0);

        params.add(param);

        // The integer 1 sits where other entries put their default, and index 1 of {"Nie","Tak"}
        // is "Tak".
        param = SingleParamDefFactory.createSingleParamDef("UseSSL",
                ISingleParamDef.ParamValueType.vt_IndexedList,
                "Szyfruj połączenie przy użyciu SSL", 1, new String[]{"Nie", "Tak"});

        params.add(param);

        param = SingleParamDefFactory.createSingleParamDef("BillImplementation",
                ISingleParamDef.ParamValueType.vt_IndexedList, "Obsługa rachunków", 0, new String[]{"nowy protokół (2400)", "stary protokół (0400)"});
        params.add(param);

        // The two options pick the notice source: either the AgentInfoNotice parameter below or
        // the text sent by the service.
        param = SingleParamDefFactory.createSingleParamDef("UseCfgAgentInfoNotice",
                ISingleParamDef.ParamValueType.vt_IndexedList, "Źródło komunikatu o podmiocie odp.",
                1, new String[]{"z poniższego parameteru konfiguracji", "przysłany przez BillBird"});
        params.add(param);

        // Template with _shopName_ and _shopCity_ placeholders and $-markers. When
        // BillOperation.buildNotice gets such a template, it drops a leading "&", fills both
        // placeholders from the Company and turns $n into newlines, leaving $l and $c as they are.
        final String NOTICE
                = "&$l$c"
                + "Usługa świadczona jest przez agenta"
                + " _shopName_"
                + " z siedzibą w "
                + "_shopCity_"
                + ", w imieniu i na rzecz BillBird S.A. z siedzibą w Krakowie.$n$n$c"
                + "Regulamin Usługi VIA TM$n$c"
                + "jest dostępny pod adresem:$n$c"
                + "www.billbird.pl.";

        param = SingleParamDefFactory.createSingleParamDef("AgentInfoNotice",
                ISingleParamDef.ParamValueType.vt_String,
                "Komunikat o podmiocie odpowiedzialnym", NOTICE, 0, 0);

        params.add(param);
    }
}
