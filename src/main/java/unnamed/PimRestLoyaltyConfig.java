/*
 * Describes the five connection settings (hostname, username, password, shopId, cashRegisterId) to
 * the configuration framework and persists them. The constructor defines each parameter and loads
 * its value from the PimRestLoyaltyService section of ConfigStore5, falling back to the
 * definition's default. getCfgParams exposes the definitions, and updateParam writes a changed one
 * back under the same section and short name. Values are stored as strings or ints by parameter
 * type, and an unsupported type raises RuntimeException.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

public class PimRestLoyaltyConfig implements IConfigurableDevice {

    /**
     * Definitions in the order they are added; getCfgParams returns them in that order.
     */
    protected final ArrayList params = new ArrayList();
    private ConfigStore5 settings;

    PimRestLoyaltyConfig(ConfigStore5 settings) {
        this.settings = settings;
        // Values are loaded here, so settings must be usable when the object is constructed.
        initParams();
    }

    //---------------------------------------------------------------------------------------------------------
    private void initParams() {

        // Every definition has an empty default, so a value that was never stored loads as an
        // empty string.
        ISingleParamDef p = SingleParamDefFactory.createSingleParamDef("hostname",
                ISingleParamDef.ParamValueType.vt_String,
                "Adres API",
                "", 0, 0, true);
        loadParamValue(p);
        params.add(p);

        // nazwa uzytkownika
        p = SingleParamDefFactory.createSingleParamDef("username",
                ISingleParamDef.ParamValueType.vt_String,
                "Nazwa użytkownika",
                "", 0, 0, true);
        loadParamValue(p);
        params.add(p);

        // haslo
        p = SingleParamDefFactory.createSingleParamDef("password",
                ISingleParamDef.ParamValueType.vt_StringPassword,
                "Hasło",
                "", 0, 0, true);
        loadParamValue(p);
        params.add(p);

        // Identyfikator obiektu
        p = SingleParamDefFactory.createSingleParamDef("shopId",
                ISingleParamDef.ParamValueType.vt_String,
                "ID sklepu",
                "", 0, 0, true);
        loadParamValue(p);
        params.add(p);

        p = SingleParamDefFactory.createSingleParamDef("cashRegisterId",
                ISingleParamDef.ParamValueType.vt_String,
                "ID kasy",
                "", 0, 0, true);
        loadParamValue(p);
        params.add(p);
    }

    //---------------------------------------------------------------------------------------------------------
    private void loadParamValue(ISingleParamDef p) {
        // String-like types are read with getStringOr, while list and integer types are read with
        // getIntOr. A stored value takes precedence over the default.
        switch (p.getType()) {
            case vt_StringPassword:
            case vt_StringList:
            case vt_String: {
                String value = p.getDefaultValue();
                value = settings.getStringOr(getSectionName(), p.getShortName(), value);
                p.setValue(value);
                break;
            }
            case vt_IndexedList: {
                // Indexed lists store a position, which defaults to the index of the default
                // value.
                int value = indexOfDefaultValue(p);
                value = settings.getIntOr(getSectionName(), p.getShortName(), value);
                p.setValueIndex(value);
                break;
            }
            case vt_Integer: {
                // A default that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                final int defValue = Integer.valueOf(p.getDefaultValue());
                int value = settings.getIntOr(getSectionName(), p.getShortName(), defValue);
                p.setValue(String.valueOf(value));
                break;
            }
            default:
                throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + p.getType().toString());
        }
    }

    //---------------------------------------------------------------------------------------------------------
    private int indexOfDefaultValue(ISingleParamDef p) {

        String[] values = p.getValuesList();
        // Example: values {A, B, C} with default B give 1; a default missing from the list gives
        // 0.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(p.getDefaultValue())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getCfgDeviceName() {
        return "PimRestLoyaltyService";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "Serwis lojalnościowy PIM (REST)";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "";
    }

    @Override
    public ISingleParamDef[] getCfgParams() {
        // Returns a new array on each call, but the definitions in it are the same objects held in
        // params.
        return (ISingleParamDef[]) params.toArray(new ISingleParamDef[params.size()]);
    }

    @Override
    public void updateParam(ISingleParamDef p) {
        try {
            // Unlike loading, vt_StringList has no case here, so updating such a parameter reaches
            // the default branch and throws.
            switch (p.getType()) {
                case vt_StringPassword:
                case vt_String:
                    settings.setString(getSectionName(), p.getShortName(), p.getValue());
                    break;
                case vt_IndexedList:
                    final int indexedValue = Integer.valueOf(p.getValueIndex());
                    settings.setInt(getSectionName(), p.getShortName(), indexedValue);
                    break;
                case vt_Integer:
                    final int currentValue = StringUtils.parseInt(p.getValue(), Integer.valueOf(p.getDefaultValue()));
                    settings.setInt(getSectionName(), p.getShortName(), currentValue);
                    break;
                default:
                    throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + p.getType().toString());
            }
        } catch (ConfigException2 ex) {
            // A storage failure leaves as a RuntimeException wrapping the ConfigException2.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String getCfgClassName() {
        return "";
    }

    /**
     * Loading and saving both use this section name, which equals getCfgDeviceName.
     */
    protected String getSectionName() {
        return "PimRestLoyaltyService";
    }
}
