/*
 * Declares the six configuration parameters of the card coupon payment service and names that
 * service to the configuration framework. The parameter keys and defaults match what
 * BonCardPaymentDevice reads with getStringOr, getIntOr and getBooleanOr. The unique name returned
 * here equals that device's getName. Changing a key or name on one side alone breaks that link.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class BonCardConfigurableDevice2 extends AConfigurableDevice implements IConfigurableDevice {

    BonCardConfigurableDevice2(ConfigStore5 store) {
        super(store);
    }

    @Override
    protected void createParams() {
        // Defaults are given as strings; the string parameters pass 0 and 0 as their last two
        // arguments, while the integer ones pass 1 and 600.
        ISingleParamDef def = SingleParamDefFactory.createSingleParamDef("Host_Address", ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "http://10.10.16.217/GCSWebService.php", 0, 0);
        this.params.add(def);
        
        def = SingleParamDefFactory.createSingleParamDef("TID", ISingleParamDef.ParamValueType.vt_String, "TID", "0", 0, 0);
        this.params.add(def);

        def = SingleParamDefFactory.createSingleParamDef("MID", ISingleParamDef.ParamValueType.vt_String, "MID", "0", 0, 0);
        this.params.add(def);

        // Both timeouts are entered in seconds; BonCardPaymentDevice multiplies them by 1000, so
        // the default 15 becomes 15000.
        def = SingleParamDefFactory.createSingleParamDef("ConnectionTimeout", ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na połączenie z serwerem", "15", 1, 600);
        this.params.add(def);

        def = SingleParamDefFactory.createSingleParamDef("ReadTimeout", ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji przez serwer", "45", 1, 600);
        this.params.add(def);

        // An indexed list with the options "Nie" and "Tak" and a starting index of 1.
        def = SingleParamDefFactory.createSingleParamDef("UseKeyboard", ISingleParamDef.ParamValueType.vt_IndexedList, "Odczyt karty przez czytnik klawiaturowy", 1, new String[]{"Nie", "Tak"});
        this.params.add(def);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.coupons.boncard.TBoncardCpService";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "BCDCouponsPmtService";
    }

    @Override
    public String getCfgDeviceName() {
        return "Bony BonCard";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Serwis akceptacji płatnosci bonami przez serwer BonCard.\nSzczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\nhttp://www.vendor.example/Publik.nsf/";
    }
}
