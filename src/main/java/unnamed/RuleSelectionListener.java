/*
 * Callback for a selected rule or a change to the enabled state; selection may throw.
 */
package unnamed;

public interface RuleSelectionListener {
   void onRuleSelected(Value2 rule) throws ProcessingException, RuleException;

   void onEnabledChanged(boolean enabled);
}
