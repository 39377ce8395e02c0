/*
 * Describes the loyalty service settings to the configuration framework. The constructor defines
 * six parameters and then fills each one from a fixed section of the configuration store, falling
 * back to its default when nothing is stored. updateParam writes one edited value back to that
 * section according to its type. COM_Host, priv_key and pos_id are the keys that
 * ProfitCardClient's first constructor reads.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Parametry konfiguracyjne serwisu lojalnościowego ProfitCard
 * 
 */

class ProfitCardDevice implements IConfigurableDevice {

    /**
     * The definitions are listed in getCfgParams in the order they are added here.
     */
    protected final ArrayList<ISingleParamDef> params = new ArrayList<ISingleParamDef>();

    private ConfigStore5 store;

    ProfitCardDevice(ConfigStore5 store) {
        this.store = store;
        // defineParams must run first, because loadValues iterates the list it fills.
        defineParams();
        loadValues();
    }

    protected void defineParams() {

        ISingleParamDef def;

        def = SingleParamDefFactory.createSingleParamDef("COM_Host",
                ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "0.0.0.0", 0, 0);
        params.add(def);

        def = SingleParamDefFactory.createSingleParamDef("priv_key",
                ISingleParamDef.ParamValueType.vt_StringPassword, "Klucz prywatny", "", 0, 0);

        params.add(def);

        def = SingleParamDefFactory.createSingleParamDef("pos_id",
                ISingleParamDef.ParamValueType.vt_String, "POS ID", "", 0, 0);
        params.add(def);

        def = SingleParamDefFactory.createSingleParamDef("ResendTimerSec",
                ISingleParamDef.ParamValueType.vt_Integer,
                "Częstość eksportu nieudanych transakcji (sek.)", "60", 60, 999999);
        params.add(def);

        def = SingleParamDefFactory.createSingleParamDef("ResendRetries",
                ISingleParamDef.ParamValueType.vt_Integer,
                "Ile razy ponawiać nieudane transmisje transakcji?", "10", 0, 100);
        params.add(def);

        def = SingleParamDefFactory.createSingleParamDefYesNo("AuthCode",
                "Czy pytać o kod autoryzacji przed wydaniem bonu?", false);
        params.add(def);

    }

    @Override
    public String getCfgDeviceName() {
        return "ProfitCardLoyaltyService";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "Serwis lojalności ProfitCard";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "";
    }

    @Override
    public ISingleParamDef[] getCfgParams() {
        // Returns a new array on each call, holding the same definition objects that are in the
        // list.
        return params.toArray(new ISingleParamDef[params.size()]);
    }

    @Override
    public void updateParam(ISingleParamDef iparam) {
        try {
            switch (iparam.getType()) {
            case vt_String:
            case vt_StringList:
            case vt_StringPassword:
                store.setString(getSectionName(), iparam.getShortName(), iparam.getValue());
                break;
            case vt_Integer:
                // An unparsable integer falls back to the definition's default; for example abc
                // entered for ResendRetries is stored as 10.
                int value = StringUtils.parseIntOr(iparam.getValue(),
                        Integer.valueOf(iparam.getDefaultValue()));
                store.setInt(getSectionName(), iparam.getShortName(), value);
                break;
            case vt_IndexedList:
                // Indexed lists store the selected position rather than the text.
                int valueIdx = Integer.valueOf(iparam.getValueIndex());
                store.setInt(getSectionName(), iparam.getShortName(), valueIdx);
                break;
            default:
                throw new RuntimeException(
                        "Taki typ parametru nie jest obsługiwany: " + iparam.getType().toString());
            }
        } catch (ConfigException2 e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getCfgClassName() {
        return "";
    }

    private void loadValues() {

        for (ISingleParamDef iparam : params) {

            switch (iparam.getType()) {
            case vt_String:
            case vt_StringList:
            case vt_StringPassword:
                iparam.setValue(store.getStringOr(getSectionName(), iparam.getShortName(),
                        iparam.getDefaultValue()));
                break;
            case vt_Integer:
                // The integer default is parsed from its default string, and the stored int, or
                // that default, is written back as text.
                int defVal = Integer.valueOf(iparam.getDefaultValue());
                iparam.setValue(String
                        .valueOf(store.getIntOr(getSectionName(), iparam.getShortName(), defVal)));
                break;
            case vt_IndexedList:
                // Indexed lists restore a position, defaulting to the index of the default value.
                int defIdx = findDefaultIndex(iparam);
                iparam.setValueIndex(store.getIntOr(getSectionName(), iparam.getShortName(),
                        defIdx));
                break;
            default:
                throw new RuntimeException(
                        "Taki typ parametru nie jest obsługiwany: " + iparam.getType().toString());
            }
        }
    }

    /**
     * The same string that getCfgDeviceName returns, used as the store section for every
     * parameter.
     */
    protected String getSectionName() {
        return "ProfitCardLoyaltyService";
    }

    /**
     * Returns the first index whose entry equals the default value, or 0 when none does; for
     * example default B in A, B gives 1.
     */
    private int findDefaultIndex(ISingleParamDef param) {
        String defaultValue = param.getDefaultValue();
        String[] valuesList = param.getValuesList();
        for (int i = 0; i < valuesList.length; i++) {
            if (valuesList[i].equals(defaultValue)) {
                return i;
            }
        }
        return 0;
    }
}
