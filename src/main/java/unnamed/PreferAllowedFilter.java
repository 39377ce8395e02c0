/*
 * Accepts items by default once the ignore and featured-flag checks pass. A name in nameSet keeps
 * the item accepted; otherwise a code in codeSet rejects it.
 */
package unnamed;

import java.util.HashSet;

class PreferAllowedFilter implements RuleMatcher {

    private HashSet nameSet = new HashSet();

    private boolean useRawName = false;

    private HashSet codeSet = new HashSet();

    private boolean requireFlag = true;

    
    public PreferAllowedFilter(HashSet nameSet,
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
            // Because the name test comes first, an item whose name and code are both listed is
            // accepted; only a code hit without a name hit rejects.
            accepted = true;
        } else if (codeSet.contains(eanCode.asString())) {
            accepted = false;
        }

        return accepted;
    }
}
