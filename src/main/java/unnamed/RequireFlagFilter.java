/*
 * Accepts an item only when it is not ignored and is marked featured; the codes and the reference
 * are not consulted.
 */
package unnamed;

public class RequireFlagFilter implements RuleMatcher {

    @Override
    public boolean matches(boolean ignore,
            Value2 ruleCode, String ruleRef,
            Value2 eanCode, boolean featured) {

        boolean accepted = true;

        if (ignore) {
            accepted = false;
        } else if (!featured) {
            accepted = false;
        }

        return accepted;
    }
}
