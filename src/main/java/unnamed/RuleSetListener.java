/*
 * Callback notified when one rule or an array of rules is added.
 */
package unnamed;

public interface RuleSetListener {
   void onRuleAdded(Value2 rule);

   void onRulesAdded(Value2[] rules);
}
