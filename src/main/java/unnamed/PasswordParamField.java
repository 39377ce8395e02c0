/*
 * Edits a text parameter in a password field seeded with its current value. getParam writes the
 * field text into the held param.duplicate(), isChanged compares them as strings, and
 * getDefinition returns a new duplicate carrying the text.
 */
package unnamed;

import javax.swing.JPasswordField;

import pl.com.galnolix.configurable.ISingleParamDef;

class PasswordParamField extends JPasswordField implements ParamEditor
{
    private ISingleParamDef param;

    PasswordParamField(ISingleParamDef param)
    {
        super(param.getValue());
        this.param = param.duplicate();
    }

    @Override
    public ISingleParamDef getParam()
    {
        param.setValue(getText());
        return param;
    }

    @Override
    public boolean isChanged()
    {
        return(param.getValue().compareTo(getText()) != 0);
    }

    @Override
    public ISingleParamDef getDefinition()
    {
        ISingleParamDef def = param.duplicate();
        def.setValue(getText());
        return def;
    }
}
