/*
 * Two-level lookup table that maps an integer group key, then a code and variant, to an Integer
 * value. Groups sit in a HashSet, but uniqueness by key comes from addGroup's linear scan. Callers
 * have to call addGroup for a key before putEntry, and lookupValue scans groups and entries
 * linearly.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class GroupedValueMap {
    
    private Set groups = null;
    final PremiumDataExchangeCtrl outer;

    GroupedValueMap(PremiumDataExchangeCtrl owner) { outer = owner; groups = new HashSet(); }
    
    /**
     * Returns the value of the first entry whose code matches ignoring case and whose variant is
     * equal. It returns null when the group or entry is missing, and also when the stored value
     * itself is null. A null groupKey throws NullPointerException from compareTo.
     */
    Integer lookupValue(Integer groupKey, String entryKey, Integer entryVariant) {
        Iterator iterGroups = groups.iterator();
        while (iterGroups.hasNext()) {
            Group group = (Group)iterGroups.next();
            if (group.key.compareTo(groupKey) == 0) {
                Iterator iterValues = group.entries.iterator();
                while (iterValues.hasNext()) {
                    GroupEntry entry = (GroupEntry)iterValues.next();
                    if (entry.code.equalsIgnoreCase(entryKey) && entry.variant.intValue() == entryVariant.intValue()) {
                        return entry.value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when a group with an equal key already exists, so repeated calls are harmless.
     */
    final void addGroup(Integer groupKey) {
        Iterator iterGroups = groups.iterator();
        while (iterGroups.hasNext()) {
            Group group = (Group)iterGroups.next();
            if (group.key.compareTo(groupKey) == 0) {
                return;
            }
        }
        Group group = new Group(this, groupKey);
        groups.add(group);
    }

    /**
     * Silently drops the entry when no group has this key. A repeated code and variant is appended
     * again, but lookupValue always returns the earlier one.
     */
    final void putEntry(Integer groupKey, String entryCode, Integer entryVariant, Integer entryValue) {
        Iterator iterGroups = groups.iterator();
        while (iterGroups.hasNext()) {
            Group group = (Group) iterGroups.next();
            if (group.key.compareTo(groupKey) == 0) {
                group.addEntry(entryCode, entryVariant, entryValue);
                return;
            }
        }
    }
}
