/*
 * Describes the prepaid service to the configuration framework: the class name to load, a display
 * name, a unique name, a description and the parameters an operator fills in. createParams appends
 * five definitions to the inherited params list in a fixed order: terminal id, server address, key
 * store password, connection timeout and read timeout.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Konfigurowalna klasa reprezentująca sterownika PeP.
 */
class PepDevice extends AConfigurableDevice implements IConfigurableDevice{

    PepDevice(ConfigStore5 owner) {
        super(owner);
    }

    @Override
    public String getCfgClassName() {
        // Returned as a plain string, so renaming that class would not be caught by the compiler.
        return "pl.com.galnolix.prepaid.pep.TPePEvService";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Serwis prepaid Polskie ePłatności.\n" +
               "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n" +
               "http://docs.vendor.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName() {
        return "PeP";
    }
    
    @Override
    public String getCfgDeviceUniqueName() {
        return "PRPPePService";
    }

    @Override
    protected void createParams() {
        
        // One definition variable is reused, and each definition is added right after it is
        // created, so the add order sets the parameter order.
        ISingleParamDef def;
        // 0. Numer terminala (TID).
        def = SingleParamDefFactory.createSingleParamDef(
                "PosId",  ISingleParamDef.ParamValueType.vt_String, "Numer terminala (TID)", "",  0, 0);
        // Text parameters pass 0 and 0 as the trailing numeric pair.
        params.add(def);
        // 1. Adres IP serwera.
        def = SingleParamDefFactory.createSingleParamDef(
                "Address",  ISingleParamDef.ParamValueType.vt_String, "Adres IP serwera",
                "https://webservicesdev.dorlavio.pl/eVoucherWS/",  0, 0);
        params.add(def);
        // 2. Hasło do pliku pęku kluczy SSL.
        def = SingleParamDefFactory.createSingleParamDef(
                "SSLKeyStoragePassword",
                ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło pliku z certyfikatem SSL",  "",  0, 0);
        // Declared with the password value type rather than the plain string type used by the
        // other text parameters.
        params.add(def);
        // 3. Czas oczekiwania na nawiązanie połączenia.
        def = SingleParamDefFactory.createSingleParamDef(
                "ConnectionTimeout",
                ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na połączenie (sek)", "15",  1, 600);
        // Timeouts are whole seconds, with 1 and 600 as the trailing pair; the defaults are 15 for
        // connecting and 45 for processing.
        params.add(def);
        // 4. Czas oczekiwania na przetwarzanie transakcji.
        def = SingleParamDefFactory.createSingleParamDef(
                "ReadTimeout",
                ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji (sek)", "45",  1, 600);
        params.add(def);  
    }
}
