package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * A rule of the PC-Loyalty rule download (RuleList's item) whose parameter 85 comes without a value
 * is read like the others: the rule is there and keeps its active flag.
 */
class RuleDefinitionTest {

    @Test
    void ruleWithParameter85WithoutValueIsRead() throws Exception {
        XmlElement rule = new XmlElement("item", "");
        rule.createChild("regulaId", "7");
        rule.createChild("typ", "1");
        rule.createChild("aktywny", "1");
        rule.createChild("regulaTowarItems", "");
        XmlElement param = rule.createChild("regulaParamItems", "").createChild("regulaParamItem", "");
        param.createChild("znaczenie", "85");
        param.createChild("param1", "");
        RuleDefinition parsed = RuleDefinition.parse(rule, true);
        assertNotNull(parsed);
        assertEquals(Integer.valueOf(1), parsed.toRecord().getInteger("IsActive"));
    }
}
