/*
 * Accepts an item unless it is ignored, lacks the featured flag while requireFlag is set, or has
 * its name or code in one of the two exclusion sets. Starting from true, each matching branch
 * rejects, so an item matching none is accepted.
 */
package unnamed;

import java.util.HashSet;

class ExcludeSetFilter implements RuleMatcher {

    private HashSet nameSet = new HashSet();

    private boolean useRawName = false;

    private HashSet codeSet = new HashSet();

    private boolean requireFlag = true;

    
    public ExcludeSetFilter(HashSet nameSet,
            boolean useRawName, HashSet codeSet,
            boolean requireFlag) {
        
        this.nameSet = nameSet;
        this.useRawName = useRawName;
        this.codeSet = codeSet;
        this.requireFlag = requireFlag;
    }

    @Override
    public boolean matches(boolean ignore,
            Value2 ruleCode, String ruleRef,
            Value2 eanCode, boolean featured) {

        boolean accepted = true;

        if (ignore) {
            accepted = false;
        } else if (requireFlag && !featured) {
            accepted = false;
        } else if (nameSet.contains(!useRawName
                ? ruleCode.asString() : ruleRef)) {
            // The name tested is ruleRef when useRawName is true, otherwise ruleCode.asString().
            accepted = false;
        } else if (codeSet.contains(eanCode.asString())) {
            accepted = false;
        }

        return accepted;
    }
}
