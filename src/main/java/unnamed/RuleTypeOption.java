/*
 * Pairs a rule type with its display label for the type filter. The panel builds its first entry
 * with a null type.
 */
package unnamed;

public class RuleTypeOption {
   String label;
   RuleType ruleType;
   final RuleListPanel2 owner;

   public RuleTypeOption(RuleListPanel2 panel, RuleType selectedType, String selectedLabel) {
      this.owner = panel;
      this.label = "";
      this.ruleType = null;
      this.ruleType = selectedType;
      this.label = selectedLabel;
   }
}
