/*
 * Lists the owning panel's typeFilters by label and maps the selected index back to that entry's
 * ruleType or label. Index i of the combo reads typeFilters[i], so fillRules must run first and
 * that array must keep its order. With no selection the index is -1 and the lookup throws.
 */
package unnamed;

import javax.swing.JComboBox;

public class RuleComboBox extends JComboBox {

    final RuleListPanel2 owner;

    RuleComboBox(RuleListPanel2 owner1) {
        super();
        owner = owner1;
    }

    void fillRules() {
        for (RuleTypeOption ruleTypeOption : owner.typeFilters) {
            super.addItem(ruleTypeOption.label);
        }
    }

    public RuleType selectedRule() {
        return owner.typeFilters[getSelectedIndex()].ruleType;
    }

    public String selectedRuleName() {
        return owner.typeFilters[getSelectedIndex()].label;
    }
}
