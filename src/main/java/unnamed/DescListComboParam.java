/*
 * Edits a parameter that has value and description lists, using a ValueComboBox built from both
 * and preselected with the current value. The selected value is written into the held
 * param.duplicate() by getParam, compared by isChanged and copied by getDefinition.
 */
package unnamed;

import pl.com.galnolix.configurable.ISingleParamDef;

class DescListComboParam extends ValueComboBox implements ParamEditor
{
    private ISingleParamDef param;

    DescListComboParam(ISingleParamDef param)
    {
        super(param.getValuesList(), param.getValuesDescList());
        this.param = param.duplicate();
        setSelectedValue(param.getValue());
    }

    @Override
    public ISingleParamDef getParam()
    {
        param.setValue(getSelectedValue());
        return param;
    }

    @Override
    public boolean isChanged()
    {
        return (param.getValue().compareTo(getSelectedValue()) != 0);
    }

    @Override
    public ISingleParamDef getDefinition()
    {
        ISingleParamDef def = param.duplicate();
        def.setValue(getSelectedValue());
        return def;
    }
}
