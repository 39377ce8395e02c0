/*
 * Builds one rule row through a helper and passes it to LoyaltyPointFactory.createRule, checking
 * the rule's id and its empty rule type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class LoyaltyPointFactoryTest {

    /**
     * Every column but RuleType is fixed, so a test varies only the rule type; Number_2 and
     * Number_3 are set to null explicitly rather than left unset.
     */
    private static FieldStruct pointsRow(Integer ruleType) {
        FieldStruct row = new FieldStruct();
        row.setBigDecimal("Discount", new BigDecimal("2.00"));
        row.setString("Str1", "Dwie kawy");
        row.setInteger("Int_1", 2);
        row.setInteger("Int_2", 0);
        row.setBigDecimal("Number_2", null);
        row.setBigDecimal("Number_3", null);
        row.setInteger("RuleType", ruleType);
        return row;
    }

    /** A rule row whose RuleType column is present but empty still builds the rule, with no rule type. */
    @Test
    void ruleRowWithAnEmptyRuleTypeBuildsTheRule() throws Exception {
        RegulaDok rule = LoyaltyPointFactory.createRule(1, pointsRow(null), 7, 1, 1);
        assertEquals(Integer.valueOf(7), rule.getRegulaId());
        assertNull(rule.getTypReguly());
    }
}
