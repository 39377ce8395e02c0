/*
 * Extends the PcFleetConfigurableDevice parameter set for the UTA fleet system: it replaces
 * PinpadType with a two-choice list, adds online, test-mode and serial terminal settings, drops
 * ReaderName, and reports fixed service and device names.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Adapter konfiguracyjny dla UTA Fleet Loyalty System
 *
 */
public class UtaFleetLoyaltyConfig extends PcFleetConfigurableDevice  implements IConfigurableDevice
{
    UtaFleetLoyaltyConfig(String mode, ConfigStore5 store) {
        super(mode, store);
    }

    @Override
    protected void defineParams() {
        // Base parameters must be defined first so the removals below have something to find.
        super.defineParams(); // bazowe parametry

        // Usuń bazową definicję parametru typu pinpada
        this.removeParamByShortName("PinpadType");
        // Zdefiniuj parametr typu pinpada/czytnika jako listę wyboru
        ISingleParamDef param = SingleParamDefFactory.createSingleParamDef("PinpadType", ISingleParamDef.ParamValueType.vt_IndexedList, "Typ pinpada/czytnika kart", 0, new String[] { "Demo (symulacja transakcji)", "Terminal eService (Verifone Vx510)" });
        // Added after the base PinpadType was removed, so the base definition is replaced rather
        // than duplicated.
        params.add(param);

        param = SingleParamDefFactory.createSingleParamDefYesNo("Online2OAS", "Współpraca online z serwerem UTA OAS (tryb \"online2OAS\")", true);
        params.add(param);

        param = SingleParamDefFactory.createSingleParamDefYesNo("UseSpoofCommClient", "Włącz tryb testowy - nie łącz z zewnętrznym serwerem UTA", false);
        params.add(param);

        // The default connect string packs port, speed, parity, stop bits and data bits as
        // Key:Value pairs separated by |.
        param = SingleParamDefFactory.createSingleParamDef("ESV_RS232ConnectString", ISingleParamDef.ParamValueType.vt_String, "Terminal eService - parametry komunikacji", "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8", 0, 0);
        params.add(param);

        param = SingleParamDefFactory.createSingleParamDef("ESV_TimeoutSec", ISingleParamDef.ParamValueType.vt_Integer, "Terminal eService - czas oczekiwania na odpowiedź terminala", "60", 1, 600);
        params.add(param);

        // usuń parametr 'ReaderName'
        this.removeParamByShortName("ReaderName");
    }

    /**
     * Removes only the first parameter whose short name equals the given one exactly; the break
     * also ends the for-each right after remove, where continuing would risk
     * ConcurrentModificationException. No match leaves the list unchanged.
     */
    private void removeParamByShortName(String shortName)
    {
        for (ISingleParamDef p : (ArrayList<ISingleParamDef>) this.params) {
            if (p.getShortName().equals(shortName))
            {
                params.remove(p);
                break;
            }
        }
    }

    /***
     * Metoda podaje nazwę usługi obsługującej to urządzenie
     * @return Nazwa usługi
     */
    @Override
    protected String getServiceName() {
        // These names are fixed and do not vary with the mode or store passed to the constructor.
        return "UTAFleetLoyaltyService";
    }

    /***
     * Metoda podaje nazwę urządzenia
     * @return Nazwa urządzenia jako string
     */
    @Override
    public String getCfgDeviceName() {
        return "UTAFleetLoyalty";
    }

    /***
     * Metoda podaje unikalną nazwę tego urządzenia
     */
    @Override
    public String getCfgDeviceUniqueName() {
        return "System flotowy UTA";
    }
}
