/*
 * Holds one integer key and the GroupEntry records filed under it for a GroupedValueMap; addEntry
 * appends, so entries keep insertion order and duplicates are kept.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

class Group {
    Integer key = null;
    ArrayList entries = null;
    final GroupedValueMap outer;
    Group(GroupedValueMap owner, Integer groupKey) {
        super();
        outer = owner;
        entries = new ArrayList();
        key = groupKey;
    }

    void addEntry(String entryCode, Integer entryVariant, Integer entryValue) {
        entries.add(new GroupEntry(outer, entryCode, entryVariant, entryValue));
    }

}
