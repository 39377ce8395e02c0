/*
 * Represents an application as a monitoring object built from a number, a name and a version.
 * getId returns the number, and getRecord packs the name and version into a new field record under
 * the keys AppName and AppVersion. Equality and hashing use the name only.
 */
package unnamed;

public class AppInfo implements MonitoringObject {

    private int appNumber = -1;
    private String name = null;
    private String version = null;

    AppInfo(int appNumber, String name, String version) {
        this.appNumber = appNumber;
        this.name = name;
        this.version = version;
    }

    @Override
    public int getId() {
        return appNumber;
    }

    @Override
    public FieldAccessor getRecord() {
        FieldStruct record = new FieldStruct();
        record.setString("AppName", name);
        record.setString("AppVersion", version);
        return record;
    }

    @Override
    public String getLabel() {
        return version;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.ApplType;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getNameFor(NameScope scope) {
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // A plain String counts as equal when it matches the name, so an AppInfo can be compared
        // directly against a name.
        if (obj instanceof String) {
            if (name.equals(obj)) {
                return true;
            } else {
                return false;
            }
        }

        if (obj instanceof AppInfo) {
            AppInfo other = (AppInfo) obj;

            // The other object's name is read back through its record, and a DataException from
            // that read counts as not equal. Version and number are never compared.
            try {
                if (!other.getRecord().getString("AppName").equals(name)) {
                    return false;
                }

                return true;
            } catch (DataException e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Because equal AppInfo objects share a name, hashing by name gives them the same hash
        // code.
        return name.hashCode();
    }
}
