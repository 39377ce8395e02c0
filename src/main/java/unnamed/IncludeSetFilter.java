/*
 * Accepts an item only when its code is in codeSet and no earlier check stops it. Ignored items,
 * items without the featured flag while requireFlag is set, and items whose name is in nameSet are
 * rejected.
 */
package unnamed;

import java.util.HashSet;

class IncludeSetFilter implements RuleMatcher {

    private HashSet nameSet = new HashSet();

    private boolean useRawName = false;

    private HashSet codeSet = new HashSet();

    private boolean requireFlag = true;

    
    public IncludeSetFilter(HashSet nameSet,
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

        boolean accept = false;

        if (ignore) {
            //ignored item
        } else if (requireFlag && !featured) {
            //item without the required flag
        } else if (nameSet.contains(!useRawName
                ? ruleCode.asString() : ruleRef)) {
            //name on exclude list
        } else if (codeSet.contains(eanCode.asString())) {
            // The empty branches above leave accept false, so a name hit rejects even when the
            // code is also listed.
            accept = true; //item code accepted
        }

        return accept;
    }
}
