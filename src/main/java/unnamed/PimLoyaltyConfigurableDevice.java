/*
 * Declares the parameters of the PIM loyalty service section for the configurable-device
 * framework. The unique name "PimLoyaltyService" identifies the section, and createParams fills
 * the inherited params list with six entries: three text entries for the connection and shop, one
 * integer timeout and two yes/no message switches.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Konfiguracja systemu lojalnościowego PIM: parametry sekcji "PimLoyaltyService", które czyta
 * PimLoyaltySystem.
 */
class PimLoyaltyConfigurableDevice extends AConfigurableDevice implements IConfigurableDevice {

    PimLoyaltyConfigurableDevice(ConfigStore5 cfgStore) {
        super(cfgStore);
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
        return "Serwis lojalnościowy PIM";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "PimLoyaltyService";
    }

    @Override
    protected void createParams() {
        // Host, port and shop ID are all text entries whose last two arguments are 0 and 0, so the
        // port default is given as text too.
        params.add(SingleParamDefFactory.createSingleParamDef("COM_Host",
                ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "0.0.0.0", 0, 0));
        params.add(SingleParamDefFactory.createSingleParamDef("Port",
                ISingleParamDef.ParamValueType.vt_String, "Port", "8080", 0, 0));
        params.add(SingleParamDefFactory.createSingleParamDef("Shop_ID",
                ISingleParamDef.ParamValueType.vt_String, "ID sklepu", "000000000", 0, 0));
        // The timeout is the only integer entry. Its default is 10 seconds, and its last two
        // arguments are 1 and 600 where the text entries pass 0 and 0.
        params.add(SingleParamDefFactory.createSingleParamDef("ReadCardTimeout",
                ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na odczyt karty [s]", "10", 1, 600));
        // Both yes/no entries default to true, so the card-reading and transaction messages are on
        // until changed.
        params.add(SingleParamDefFactory.createSingleParamDefYesNo("ReadCardShowDialogs",
                "Komunikaty przy odczycie karty", true));
        params.add(SingleParamDefFactory.createSingleParamDefYesNo("TransactionShowDialogs",
                "Komunikaty przy transakcji", true));
    }
}
