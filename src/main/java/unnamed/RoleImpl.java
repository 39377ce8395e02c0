/*
 * A simple role with a key and a name. matches compares keys only and ignores case, so "ADMIN"
 * matches "admin" whatever the names are.
 */
package unnamed;

class RoleImpl implements Role2 {
    private String key = "";
    private String name = "";

    RoleImpl(String key, String name) {
        this.name = name;
        this.key = key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean matches(Role2 role) {
        if (key.equalsIgnoreCase(role.getKey())) {
            return true;
        }
        return false;
    }
}
