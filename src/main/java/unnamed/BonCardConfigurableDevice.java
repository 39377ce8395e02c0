/*
 * Declares the administrative settings for the BonCard service: its unique name, display name,
 * description, implementing class name and six parameters. The parameter keys and defaults
 * registered in createParams are the ones BonCardGiftCardService reads with getStringOr, getIntOr
 * and getBooleanOr. A rename here must be mirrored there.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class BonCardConfigurableDevice extends AConfigurableDevice implements IConfigurableDevice {

    BonCardConfigurableDevice(ConfigStore5 configStore) {
        super(configStore);
    }

    @Override
    public String getCfgDeviceUniqueName() {
        // Equals BonCardGiftCardService.getName, which ties this configuration to the running
        // service.
        return "BCDGiftCardsService";
    }

    @Override
    public String getCfgDeviceName() {
        return "BonCard";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Serwis wydawania kart podarunkowych BonCard.\nSzczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\nhttp://www.vendor.example/Publik.nsf/";
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.giftcards.boncard.TBoncardGcService";
    }

    @Override
    protected void createParams() {
        ISingleParamDef p;
        p = SingleParamDefFactory.createSingleParamDef(
                "Host_Address", ParamValueType.vt_String, "Adres serwera",
                "http://10.10.16.217/GCSWebService.php", 0, 0);
        this.params.add(p);

        p = SingleParamDefFactory.createSingleParamDef(
                "TID", ParamValueType.vt_String, "TID",
                "0", 0, 0);
        this.params.add(p);

        p = SingleParamDefFactory.createSingleParamDef(
                "MID", ParamValueType.vt_String, "MID",
                "0", 0, 0);
        this.params.add(p);

        // Entered in seconds within 1 to 600. The service multiplies by 1000, so the default 15
        // becomes 15000.
        p = SingleParamDefFactory.createSingleParamDef(
                "ConnectionTimeout", ParamValueType.vt_Integer, "Czas oczekiwania na połączenie z serwerem",
                "15", 1, 600);
        this.params.add(p);

        p = SingleParamDefFactory.createSingleParamDef(
                "ReadTimeout", ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji przez serwer",
                "45", 1, 600);
        this.params.add(p);

        // An indexed list whose default index 1 selects "Tak". The service reads it as a boolean
        // defaulting to true.
        p = SingleParamDefFactory.createSingleParamDef(
                "UseKeyboard", ParamValueType.vt_IndexedList, "Odczyt karty przez czytnik klawiaturowy",
                1, new String[]{"Nie", "Tak"});
        this.params.add(p);
    }
}
