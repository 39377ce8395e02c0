/*
 * Holds one rule parameter, a meaning code with two values, read from a parameter node and written
 * out as a FieldStruct for RuleDefinition.toRecord. RuleDefinition.parse reads meaning and param1
 * to set the rule's activity flags.
 */
package unnamed;

import java.math.BigDecimal;

public class RuleParam
{

    // ROOT.body.items.item.regulaParamItems.regulaParamItem
    private Integer ruleId = null;
    private Integer meaning = null;
    private Integer param1 = null;
    private String param2 = null;

    public RuleParam(Integer ruleId, Integer meaning, Integer param1, String param2)
    {
        this.ruleId = ruleId;
        this.meaning = meaning;
        this.param1 = param1;
        this.param2 = param2;
    }

    // rec is node to ROOT.body.items.item.regulaParamItems.regulaParamItem
    static RuleParam parse( XmlNode2 rec, Integer ruleid )
    {
        Integer meaning = NodeReader.readInteger(rec, "znaczenie");
        Integer param1 = NodeReader.readInteger(rec, "param1");
        String param2 = NodeReader.readString(rec, "param2");

        return new RuleParam(ruleid, meaning, param1, param2);
    }

    FieldAccessor toRecord()
    {
        FieldStruct struct = new FieldStruct();

        struct.setInteger("param1", param1);
        struct.setString("param2", param2);
        // regulaid is written as a BigDecimal built from the int value, whereas the other numbers
        // here are integers; a null ruleId throws NullPointerException.
        struct.setBigDecimal("regulaid", BigDecimal.valueOf(this.ruleId.intValue()));
        struct.setInteger("znaczenie", meaning);

        return struct;
    }

    public Integer getMeaning()
    {
        return meaning;
    }

    public Integer getParam1()
    {
        return param1;
    }
}
