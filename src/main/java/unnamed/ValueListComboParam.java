/*
 * Edits a parameter in an AutoCompleteComboBox over its values list, starting with the current
 * value as editor text. The editor text is what getParam writes into the held param.duplicate(),
 * what isChanged compares as a string and what getDefinition copies.
 */
package unnamed;

import pl.com.galnolix.configurable.ISingleParamDef;

class ValueListComboParam extends AutoCompleteComboBox implements ParamEditor
{
    private ISingleParamDef param;

    ValueListComboParam(ISingleParamDef param)
    {
        super(param.getValuesList());
        this.param = param.duplicate();
        setEditorText(param.getValue());
    }

    @Override
    public ISingleParamDef getParam()
    {
        param.setValue(getEditorText());

        return param;
    }

    @Override
    public boolean isChanged()
    {
        return (param.getValue().compareTo(getEditorText()) != 0);
    }

    @Override
    public ISingleParamDef getDefinition()
    {
        ISingleParamDef def = param.duplicate();
        def.setValue(getEditorText());
        return def;
    }
}
