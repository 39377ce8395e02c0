/*
 * Builds a profile reference from one data record by reading its Role, Name and ProfileId fields
 * and resolving the role name against the shared privilege level table; getRole and getValue
 * return what was resolved.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Role2;
import unnamed.ProfileRef;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataException;

class OperatorEntry implements ProfileRef {

    Value2 profileId;
    String name;
    Role2 role;
    final OperatorLoginService outer;

    OperatorEntry(OperatorLoginService svc, FieldAccessor fa) throws DataException {
        outer = svc;

        String roleRef = fa.getString("Role");
        Role2[] roles = PrivilegeController2.privilegeLevels;
        // Matching ignores case, and the loop does not stop at a hit, so with duplicate names the
        // last match wins; with no match, role stays null.
        for (int ix = 0; ix < roles.length; ix++) {
            if (roleRef.equalsIgnoreCase(roles[ix].getName())) {
                role = roles[ix];
            }
        }
        name = fa.getString("Name");
        profileId = fa.getValue("ProfileId");
    }

    @Override
    public Role2 getRole() {
        return role;
    }

    @Override
    public Value2 getValue() {
        return profileId;
    }
}
