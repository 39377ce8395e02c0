/*
 * Holds a named account group, its active flag and the PremiumAccount objects added through
 * addAccount, which AccountGroupRegistry reads.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

class AccountGroup {

    final PremiumDataExchangeCtrl context;

    int groupId;
    String groupName;
    boolean active;
    /**
     * Raw list; the registry casts its elements to PremiumAccount.
     */
    ArrayList accounts;

    AccountGroup(PremiumDataExchangeCtrl context, String name, boolean active) {
        super();
        this.context = context;
        groupName = null;
        this.active = false;
        accounts = new ArrayList();
        groupName = name;
        this.active = active;
    }

    void addAccount(PremiumAccount account) {
        accounts.add(account);
    }

}
