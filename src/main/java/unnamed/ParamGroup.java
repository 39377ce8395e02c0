/*
 * Joins the value fragments of one parameter, spread over several ParameterKey records, into one
 * value and turns the result into a record with Param, Section and Value fields. The name and
 * section come from the first fragment only.
 */
package unnamed;

import java.util.List;

public class ParamGroup {

    final ParamMapStore owner;
    private final String param;
    private final String section;
    private final String value;

    ParamGroup(ParamMapStore owner, List<ParameterKey> params) throws PrintFormatException {

        this.owner = owner;

        // An empty list has no first fragment to take the name and section from, so it is
        // rejected.
        if (params.size() == 0) {
            throw new PrintFormatException("Nie można zbudować pustego parametru");
        }

        section = params.get(0).section;
        param = params.get(0).parameterName;

        StringBuilder builder = new StringBuilder();
        for (ParameterKey param : params) {
            builder.append(param.value);
        }

        value = builder.toString();
    }

    final FieldStruct toElement() {

        FieldStruct element = new FieldStruct();
        element.setString("Param", param);
        element.setString("Section", section);
        element.setString("Value", value);

        return element;
    }
}
