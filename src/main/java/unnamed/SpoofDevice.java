/*
 * Device of the SPOOF type whose start and dispose do nothing. Its only work is filling the
 * parameter map with four sample parameters, one of each value type: indexed list, integer, open
 * string list and plain string.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Urządzenie które nic nie robi ale ma parametry :)
 */
class SpoofDevice extends ConfigurableDevice
{

    //------------------------------------------------------------------------
    SpoofDevice()
    {
        // Registers under the SPOOF class name, which both the factory and the controller match to
        // create this device; the HTML description and the names are fixed.
        super(PriceCheckerType.SPOOF.getClassName(), "<b>Description</b><br>"
                + "<ul><li>a</li><li>b</li><li>c</li><li>d</li></ul>", "deviceName", "UniqueName");
    }

//--------------------------------------------------------------------------
    @Override
    public void dispose()
    {
    }

    //--------------------------------------------------------------------------
    @Override
    public void start()
    {
    }

    //--------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    @Override
    void loadParams(HashMap params)
    {
        ISingleParamDef def;
        String choices[] =
        { "a0", "a1", "a2", "a3" };
        def = SingleParamDefFactory.createSingleParamDef("VTIndexedList", ISingleParamDef.ParamValueType.vt_IndexedList, "Combo", "a1", choices);
        // Each definition's value is set to its own default before it is stored, so the map starts
        // with defaults, such as a1 here and 5 for the integer.
        def.setValue(def.getDefaultValue());
        // Keyed by short name, so a later definition with the same short name would replace the
        // earlier one.
        params.put(def.getShortName(), def);

        def = SingleParamDefFactory.createSingleParamDef("VTInteger", ISingleParamDef.ParamValueType.vt_Integer, "Integer", "5", -5, 999);
        def.setValue(def.getDefaultValue());
        params.put(def.getShortName(), def);

        choices = new String[]
        { "o1", "o2", "o3" };
        // Its default "PLN" is not one of the three choices.
        def = SingleParamDefFactory.createSingleParamDef("VTStringList", ISingleParamDef.ParamValueType.vt_StringList, "Open Combo", "PLN", choices);
        def.setValue(def.getDefaultValue());
        params.put(def.getShortName(), def);

        def = SingleParamDefFactory.createSingleParamDef("VTString", ISingleParamDef.ParamValueType.vt_String, "String", "xxxxxxxx", 0, 0);
        def.setValue(def.getDefaultValue());
        params.put(def.getShortName(), def);
    }
}
