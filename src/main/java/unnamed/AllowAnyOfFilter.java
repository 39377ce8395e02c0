/*
 * Accepts an item when its name or its code is on an allow list, after first rejecting ignored
 * items and, when requireFlag is set, items not marked featured. The ignore and flag checks come
 * first, so they win over any list hit.
 */
package unnamed;

import java.util.HashSet;

class AllowAnyOfFilter implements RuleMatcher {

    private HashSet nameSet = new HashSet();

    private boolean useRawName = false;

    private HashSet codeSet = new HashSet();

    private boolean requireFlag = true;

    
    public AllowAnyOfFilter(HashSet nameSet,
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

        boolean accepted = false;

        if (ignore) {
            accepted = false; //ignored item
        } else if (requireFlag && !featured) {
            accepted = false; //item without the required flag
        } else if (nameSet.contains(!useRawName
                ? ruleCode.asString() : ruleRef)) {
            // The name looked up is ruleCode.asString() when useRawName is false and ruleRef when
            // it is true. A name hit accepts without consulting codeSet, so eanCode is not read.
            accepted = true; //name on allow list
        } else if (codeSet.contains(eanCode.asString())) {
            accepted = true; //item code accepted
        }

        return accepted;
    }
}
