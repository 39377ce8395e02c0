/*
 * Maps a privilege key to a numeric level by a case-insensitive match against
 * PrivilegeController2's keys: cashier 0, supervisor 2, manager 3, service 4.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

public class ConfigCodeMapper {

    static int lookupCode(String remoteCode) {
        if (remoteCode.equalsIgnoreCase(PrivilegeController2.cashierPrivilege.getKey())) {
            return 0;
        } else if (remoteCode.equalsIgnoreCase(PrivilegeController2.supervisorPrivilege.getKey())) {
            return 2;
        } else if (remoteCode.equalsIgnoreCase(PrivilegeController2.managerPrivilege.getKey())) {
            return 3;
        } else if (remoteCode.equalsIgnoreCase(PrivilegeController2.servicePrivilege.getKey())) {
            return 4;
        }
        // Unmatched keys also give 0, the cashier level.
        return 0;
    }
}
