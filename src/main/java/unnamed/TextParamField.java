/*
 * Edits a parameter as a plain text field seeded with its value. getParam writes the text into the
 * held param.duplicate() and returns it, and isChanged is a string comparison with that object's
 * value. getDefinition returns a new duplicate carrying the text.
 */
package unnamed;

import javax.swing.JTextField;

import pl.com.galnolix.configurable.ISingleParamDef;

class TextParamField extends JTextField implements ParamEditor
{
    private ISingleParamDef param;

    TextParamField(ISingleParamDef param)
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
