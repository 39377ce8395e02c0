/*
 * Accepts every item except those flagged to be ignored; the codes, reference and featured flag
 * play no part.
 */
package unnamed;

class DefaultAcceptFilter implements RuleMatcher {
    
    public DefaultAcceptFilter() {
    }

    @Override
    public boolean matches(boolean ignore,
            Value2 ruleCode, String ruleRef,
            Value2 eanCode, boolean featured) {

        boolean accepted = true;

        if (ignore) {
            accepted = false;
        }

        return accepted;
    }
}
