/*
 * Keeps one cash profile editable in memory. The constructor gives every known operation a
 * default, then lays the stored row over it. The getters and setAvailability work on the map. save
 * turns the map back into an AUTHORITIES table for ProfileManager.writeProfileList. reload copies
 * the state of a matching profile among the manager's pending receipts. Operation keys match
 * without regard to case, but save writes the spelling that was stored last.
 */
package unnamed;

import java.util.LinkedHashMap;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.Receipt2;

/**
 * Cash profile listed by ProfileManager: one profile row (ProfileId, Type, Name, PosId) with its
 * "authorities" entries, each an operation key (Name) and its availability (Type). Every operation
 * passed to the constructor has an availability; one the row holds no entry for is unavailable.
 * save writes the profile back through its ProfileManager, reload reads it again from there.
 */
class ProfileItem implements Receipt2 {

    private final ProfileManager owner;
    private Value2 profileId;
    private Integer type;
    private String name;
    private Integer posId;
    // operation key in lower case -> [operation key, availability]
    private final LinkedHashMap<String, Object[]> availabilities = new LinkedHashMap<String, Object[]>();

    ProfileItem(ProfileManager owner, Identifiable[] operations, FieldAccessor model) throws DataException {
        this.owner = owner;
        // Defaults go in before read, so stored entries overwrite them; an operation the row lists
        // but the array lacks is still added by read.
        for (Identifiable operation : operations) {
            setAvailability(operation, AvailabilityStatus.UNAAVAILABLEE);
        }
        read(model);
    }

    private void read(FieldAccessor model) throws DataException {
        profileId = model.getValue("ProfileId");
        type = model.getInteger("Type");
        name = model.getString("Name");
        // With no PosId in the row, posId stays null, so getCode returns null and save writes a
        // null PosId.
        posId = model.hasField("PosId") ? model.getInteger("PosId") : null;
        if (model.hasValue("AUTHORITIES")) {
            ValueList3 authorities = model.getTable("AUTHORITIES");
            for (int i = 0; i < authorities.size(); i++) {
                FieldAccessor authority = (FieldAccessor) authorities.getItem(i);
                String operationKey = authority.getString("Name");
                AvailabilityStatus status = statusOf(authority.getString("Type"));
                // An authority with no Name, or whose Type matches no constant, is skipped and
                // keeps its default.
                if (operationKey != null && status != null) {
                    availabilities.put(operationKey.toLowerCase(), new Object[]{operationKey, status});
                }
            }
        }
    }

    /** Availability stored under its constant name; null for a value that names none. */
    private static AvailabilityStatus statusOf(String value) {
        for (AvailabilityStatus status : AvailabilityStatus.values()) {
            // The match is exact and case-sensitive, so a Type spelled in lower case yields null.
            if (status.name().equals(value)) {
                return status;
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public Value2 getIdentifier() {
        return profileId;
    }

    /** Cash register (PosId) the profile is linked to; null when it has none. */
    @Override
    public Value2 getCode() {
        return posId == null ? null : UdrIdFactoryProvider.create().intId(posId.intValue());
    }

    @Override
    public Role2 getRole() {
        // A profile without a Type asks the controller for the role of -1.
        return PrivilegeController.privilegeOf(type == null ? -1 : type.intValue());
    }

    @Override
    public AvailabilityStatus getAvailability(Identifiable item) {
        // Lower-casing the identifier makes "Sale" and "SALE" hit one entry; an operation neither
        // seeded nor stored gives null, so isAvailable is false for it.
        Object[] entry = availabilities.get(item.getIdentifier().toLowerCase());
        return entry == null ? null : (AvailabilityStatus) entry[1];
    }

    @Override
    public boolean isAvailable(Identifiable item) {
        return getAvailability(item) == AvailabilityStatus.AVAILABLE;
    }

    @Override
    public void reload() throws ShiftException {
        // Profiles are matched by the string form of their identifiers; with no id yet, or no
        // match, nothing changes.
        for (Receipt2 profile : owner.getPendingReceipts()) {
            if (profile instanceof ProfileItem && profileId != null
                    && profileId.toString().equals(String.valueOf(profile.getIdentifier()))) {
                ProfileItem stored = (ProfileItem) profile;
                type = stored.type;
                name = stored.name;
                posId = stored.posId;
                // Clearing first drops operations the stored copy lacks, so this profile ends up
                // with exactly its set.
                availabilities.clear();
                availabilities.putAll(stored.availabilities);
                return;
            }
        }
    }

    @Override
    public void setAvailability(Identifiable item, AvailabilityStatus availability) {
        // A second call whose key differs only in case replaces the entry and the spelling that
        // save writes.
        availabilities.put(item.getIdentifier().toLowerCase(), new Object[]{item.getIdentifier(), availability});
    }

    @Override
    public void setTitle(String title) {
        name = title;
    }

    @Override
    public void save() throws ShiftException {
        FieldStruct profile = new FieldStruct();
        // A profile with no id yet is written without ProfileId.
        if (profileId != null) {
            profile.setIdentifier("ProfileId", profileId);
        }
        profile.setInteger("Type", type);
        profile.setString("Name", name);
        profile.setInteger("PosId", posId);
        StructValue authorities = new StructValue(DataType4.STRUCT);
        try {
            // Entries go out in the order they first entered the map, seeded operations first.
            for (Object[] entry : availabilities.values()) {
                FieldStruct authority = new FieldStruct();
                authority.setString("Name", (String) entry[0]);
                authority.setString("Type", ((AvailabilityStatus) entry[1]).name());
                authorities.add(authority);
            }
        } catch (DataException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
        profile.setTable("AUTHORITIES", authorities);
        // The returned id replaces the old one; a null return keeps it.
        Value2 savedId = owner.writeProfileList(profile);
        if (savedId != null) {
            profileId = savedId;
        }
    }
}
