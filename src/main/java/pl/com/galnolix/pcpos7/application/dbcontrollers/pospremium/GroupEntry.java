/*
 * One code/variant/value record in a Group. Lookups match code case-insensitively and variant by
 * int value, and value may be null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

class GroupEntry {
    String code = "";
    Integer variant = 0;
    Integer value = null;
    final GroupedValueMap outer;
    public GroupEntry(GroupedValueMap owner, String entryCode, Integer entryVariant, Integer entryValue) {
        super();
        outer = owner;
        code = entryCode;
        variant = entryVariant;
        value = entryValue;
    }
}
