/*
 * Describes the card service to the configuration framework: its display name, description, unique
 * name and the parameters an operator can edit. createParams registers six parameter definitions
 * in the inherited params list, and their names are the same keys the card service reads from its
 * settings. Defaults are given as text for string and integer parameters and as a list index for
 * the yes/no choices.
 */
package unnamed;

import pl.com.galnolix.configurable.AConfigurableDevice;
import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class GiftPlusDeviceConfig extends AConfigurableDevice implements IConfigurableDevice {

    GiftPlusDeviceConfig(final ConfigStore5 settings) {
        super(settings);
    }

    @Override
    public String getCfgClassName() {
        return "pl.com.galnolix.giftcards.giftplus.TGiftPlusGcService";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "Serwis wydawania kart podarunkowych GiftPlus\n"
                + "Szczegółowy opis działania i instrukcja konfiguracji znajduje się na stronie:\n"
                + "http://www.docs.example/Publik.nsf/";
    }

    @Override
    public String getCfgDeviceName() {
        return "GiftPlus";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        // Equal to the card service's getName, which is also stored in each transaction result.
        return "GFPGiftCardsService";
    }

    @Override
    protected void createParams() {

        final ISingleParamDef hostAddressParam = SingleParamDefFactory
                .createSingleParamDef("HostAddress",
                        ISingleParamDef.ParamValueType.vt_String,
                        "Adres serwera",
                        "http://giftplus.pl/apiExt",
                        0,
                        0);

        params.add(hostAddressParam);

        final ISingleParamDef secureKeyParam = SingleParamDefFactory
                .createSingleParamDef("SecureKey",
                        ISingleParamDef.ParamValueType.vt_String,
                        "Klucz bezpieczeństwa",
                        "0",
                        0,
                        0);

        params.add(secureKeyParam);
        
        // Indexed list with the choices No and Yes; default index 1 selects Yes, in line with the
        // service's true fallback for UsePIN.
        final ISingleParamDef usePinParam = SingleParamDefFactory
                .createSingleParamDef("UsePIN",
                        ISingleParamDef.ParamValueType.vt_IndexedList,
                        "Karty z obsługą PIN",
                        1,
                        new String[] {"Nie", "Tak"});

        params.add(usePinParam);
        
        // Integer in seconds, with 1 and 600 passed as the last two arguments; the default 15
        // matches the service fallback, which the service multiplies by 1000.
        final ISingleParamDef connectionTimeoutParam = SingleParamDefFactory
                .createSingleParamDef("ConnectionTimeout",
                        ISingleParamDef.ParamValueType.vt_Integer,
                        "Czas oczekiwania na połączenie z serwerem",
                        "15",
                        1,
                        600);

        params.add(connectionTimeoutParam);

        // Same shape as the connection timeout, with the default 45 also used as the service
        // fallback.
        final ISingleParamDef readTimeoutParam = SingleParamDefFactory
                .createSingleParamDef("ReadTimeout",
                        ISingleParamDef.ParamValueType.vt_Integer,
                        "Czas oczekiwania na przetworzenie transakcji przez serwer",
                        "45",
                        1,
                        600);

        params.add(readTimeoutParam);
        
        // Default Yes matches the service fallback; the service reports this setting from
        // isConnected.
        final ISingleParamDef useKeyboardParam = SingleParamDefFactory
                .createSingleParamDef("UseKeyboard",
                        ISingleParamDef.ParamValueType.vt_IndexedList,
                        "Odczyt karty przez czytnik klawiaturowy",
                        1,
                        new String[] {"Nie", "Tak"});

        params.add(useKeyboardParam);
    }

}
