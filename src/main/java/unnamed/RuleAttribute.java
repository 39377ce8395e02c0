package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One parameter of a promotion rule as the rule's data carries it: its type code, a whole-number
 * parameter and a text parameter.
 */
public class RuleAttribute {
    private final int paramType;
    private final Integer intParam;
    private final String stringParam;

    public RuleAttribute(int paramType, Integer intParam, String stringParam) {
        this.paramType = paramType;
        this.intParam = intParam;
        this.stringParam = stringParam;
    }

    /** Type code of the parameter (what it sets on the rule). */
    public int getParamType() {
        return paramType;
    }

    /** The whole-number parameter; 0 where the rule carries none. */
    public int getIntValue() {
        return intParam == null ? 0 : intParam.intValue();
    }

    /** The text parameter; null where the rule carries none. */
    public String getStringParam() {
        return stringParam;
    }

    /** The text parameter read as a number; null where there is none. */
    public INumber getNumber() {
        return stringParam == null ? null : TNumbersFactory.createNumber(stringParam);
    }

    // Callers read the type code and the text under these names as well.

    public int getId() {
        return paramType;
    }

    public int getCode() {
        return paramType;
    }

    public int getKind() {
        return paramType;
    }

    public int getType() {
        return paramType;
    }

    public int getKey() {
        return paramType;
    }

    public String getValue() {
        return stringParam;
    }

    public String getText() {
        return stringParam;
    }

    public String getTextValue() {
        return stringParam;
    }
}
