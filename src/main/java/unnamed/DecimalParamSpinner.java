/*
 * Edits a fixed-point numeric parameter in a spinner that shows it as a double. The stored value,
 * the bounds and a one-unit step are shifted by moveDecimalPoint with the parameter's decimal
 * point to build the model. The readers apply the negated shift to the model value and write it
 * back as an asInt string. It holds the result of param.duplicate(). getParam writes into that
 * object, isChanged compares against its value, and getDefinition returns a further duplicate.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefNumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DecimalParamSpinner extends JSpinner implements ParamEditor
{
    private ISingleParamDefNumber param;

    //parametry extend-klas nie mogą znaleźć się w zmiennych składowych,
    //bo w konstruktorze super() nie są jeszcze dostępne
    DecimalParamSpinner(ISingleParamDefNumber param)
    {
        super(new SpinnerNumberModel(
            toDouble(param.getValue(), param)
            , toDouble(param.getMinValue(), param)
            , toDouble(param.getMaxValue(), param)
            , toDouble(1, param))//krok
        );
        // Assigned only after super returns, because the model is built before instance fields can
        // be set.
        this.param = (ISingleParamDefNumber) param.duplicate();
    }

    /**
     * An unparsable value or bound becomes 0.0 after the trace is printed, so the model can still
     * be built.
     */
    private static Double toDouble(String value, ISingleParamDefNumber param)
    {
        try
        {
            return TNumbersFactory.createNumber(value).moveDecimalPoint(param.getDecimalPoint()).asDouble();
        }
        catch(NumberFormatException nfe)
        {
            nfe.printStackTrace();
            return new Double(0.0);
        }
    }

    private static Double toDouble(int value, ISingleParamDefNumber param)
    {
        return TNumbersFactory.createNumber(value).moveDecimalPoint(param.getDecimalPoint()).asDouble();
    }

    @Override
    public ISingleParamDef getParam()
    {
        // Unlike getDefinition, this writes the spinner value into the held definition itself.
        param.setValue("" + (TNumbersFactory.createNumber(getModel().getValue().toString())).moveDecimalPoint(param.getDecimalPoint() * -1).asInt());
        return param;
    }

    @Override
    public boolean isChanged()
    {
        // Compares as strings, so a stored value spelled differently for the same number, such as
        // with a leading zero, counts as changed.
        return (param.getValue().compareTo("" + (
                TNumbersFactory.createNumber(getModel().getValue().toString())).moveDecimalPoint(param.getDecimalPoint() * -1).asInt()) != 0);
    }

    @Override
    public ISingleParamDef getDefinition()
    {
        ISingleParamDef def = param.duplicate();
        def.setValue("" + (TNumbersFactory.createNumber(getModel().getValue().toString())).moveDecimalPoint(param.getDecimalPoint() * -1).asInt());
        return def;
    }
}
