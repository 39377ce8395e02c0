/*
 * Edits an integer parameter in a spinner with step 1 and the definition's min and max bounds. The
 * model value is written back as a string into the held param.duplicate(); isChanged compares as
 * strings, so "07" stored against a model value of 7 counts as changed.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import pl.com.galnolix.configurable.ISingleParamDef;

class IntParamSpinner extends JSpinner implements ParamEditor
{
    private ISingleParamDef param;

    IntParamSpinner(ISingleParamDef param)
    {
        super(new SpinnerNumberModel(parseInteger(param.getValue()), param.getMinValue(), param.getMaxValue(), 1));
        this.param = param.duplicate();
    }

    /**
     * A value that is not an integer becomes 0 after the trace is printed; for example, "12.5"
     * gives 0.
     */
    private static int parseInteger(String value)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch(NumberFormatException nfe)
        {
            nfe.printStackTrace();
            return 0;
        } 
    }

    @Override
    public ISingleParamDef getParam()
    {
        param.setValue(String.valueOf(getModel().getValue()));
        return param;
    }

    @Override
    public boolean isChanged()
    {
        return (param.getValue().compareTo(String.valueOf(getModel().getValue())) != 0);
    }

    @Override
    public ISingleParamDef getDefinition()
    {
        ISingleParamDef def = param.duplicate();
        def.setValue(String.valueOf(getModel().getValue()));
        return def;
    }
}
