/*
 * Describes a configurable device with four settings: the service host, CashBoxId, AccessToken and
 * an offline transmission interval. All four are kept in the FiscaltrustService section of a
 * ConfigStore5. The constructor first builds the parameter definitions and then fills each one
 * with its stored value or its default. updateParam writes a changed definition back to the store
 * under the same section and short name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

public class FiscaltrustDevice implements IConfigurableDevice  {

    private ConfigStore5 settings;
    /**
     * Parameter definitions in the order they were added; loadValues and getCfgParams both walk
     * this list.
     */
    protected final ArrayList params = new ArrayList();

    public FiscaltrustDevice(ConfigStore5 settings) {
        super();
        this.settings = settings;
        // addParams must run before loadValues, which only fills definitions already present in
        // params.
        addParams();
        loadValues();
    }

    protected void addParams() {
        // Each local below shadows the params field, so the explicit this.params is needed to
        // reach the list.
        ISingleParamDef params = SingleParamDefFactory.createSingleParamDef(
                "COM_Host", ISingleParamDef.ParamValueType.vt_String, MessageBundle13.getInstance().getString("TFiscaltrustConfigurableDevice.Fiscaltrust_adres_serwera"), "", 0, 0);
        this.params.add(params);

        ISingleParamDef params1 = SingleParamDefFactory.createSingleParamDef(
                "CashBoxId", ISingleParamDef.ParamValueType.vt_String, "CashBoxId", "", 0, 0);
        this.params.add(params1);

        ISingleParamDef params2 = SingleParamDefFactory.createSingleParamDef(
                "AccessToken", ISingleParamDef.ParamValueType.vt_String, "AccessToken", "", 0, 0);
        this.params.add(params2);

        // The only integer parameter. Its default "10" is what loadValues and updateParam parse as
        // the fallback number.
        ISingleParamDef params3 = SingleParamDefFactory.createSingleParamDef(
                "COM_Timeout_offline", ISingleParamDef.ParamValueType.vt_Integer, MessageBundle13.getInstance().getString("TFiscaltrustConfigurableDevice.Fiscaltrust_offline_czas_pomiedzy_kolejnymi_transmisjami_min"), "10", 1, 600);
        this.params.add(params3);
    }

    private void loadValues() {

        ISingleParamDef p;
        for (Iterator it = params.iterator(); it.hasNext();) {
            p = (ISingleParamDef) it.next();
            switch (p.getType()) {
                case vt_String:
                case vt_StringList:
                    p.setValue(settings.getStringOr(getSectionName(), p.getShortName(), p.getDefaultValue()));
                    break;
                case vt_Integer:
                    // The default text is parsed as the fallback, so "10" becomes 10 when the
                    // store holds no value.
                    int i = Integer.valueOf(p.getDefaultValue());
                    p.setValue("" + settings.getIntOr(getSectionName(), p.getShortName(), i));
                    break;
                default:
                    // Any type other than string, string list or integer ends construction with
                    // this exception.
                    throw new RuntimeException(MessageBundle13.getInstance().getString("TFiscaltrustConfigurableDevice.Taki_typ_parametru_nie_jest_obslugiwany") + p.getType().toString());
            }
        }
    }

    @Override
    public String getCfgDeviceName() {
        return "Fiscaltrust service";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "Fiscaltrust service";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "";
    }

    @Override
    public ISingleParamDef[] getCfgParams() {
        // Returns a new array over the same definition objects, so setting a value on one changes
        // this device's own definition.
        return (ISingleParamDef[]) params.toArray(new ISingleParamDef[params.size()]);
    }

    @Override
    public void updateParam(ISingleParamDef param) {
        try {
            // Only vt_String and vt_Integer are written. Every other type, vt_StringList included,
            // reaches the RuntimeException.
            switch (param.getType()) {
                case vt_String:
                    settings.setString(getSectionName(), param.getShortName(), param.getValue());
                    break;
                case vt_Integer:
                    // parseIntOr receives the parsed default as its second argument, for example
                    // 10 for COM_Timeout_offline.
                    int i = StringUtils.parseIntOr((param.getValue()), Integer.valueOf(param.getDefaultValue()));
                    settings.setInt(getSectionName(), param.getShortName(), i);
                    break;
                default:
                    throw new RuntimeException(MessageBundle13.getInstance().getString("TFiscaltrustConfigurableDevice.Taki_typ_parametru_nie_jest_obslugiwany") + param.getType().toString());
            }
        } catch (ConfigException2 e) {
            // Store failures are rethrown unchecked, wrapping the ConfigException2.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getCfgClassName() {
        return "";
    }

    protected String getSectionName() {
        return "FiscaltrustService";
    }
}
