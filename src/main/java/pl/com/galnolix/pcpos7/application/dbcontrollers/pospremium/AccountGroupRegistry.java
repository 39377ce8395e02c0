/*
 * Keeps account groups in insertion order and builds flat lists from them on demand: group names,
 * ids of the groups to process, and the external ids of all accounts. Each call walks the groups
 * afresh and returns a new list.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

class AccountGroupRegistry {

    final PremiumDataExchangeCtrl context;

    ArrayList groups;

    AccountGroupRegistry(PremiumDataExchangeCtrl context) {
        this.context = context;
        groups = new ArrayList();
    }

    public void addGroup(AccountGroup group) {
        groups.add(group);
    }

    public ArrayList getGroupNames() {
        ArrayList names = new ArrayList();
        for (AccountGroup group : (ArrayList<AccountGroup>) groups) {
            names.add(group.groupName);
        }
        return names;
    }

    public ArrayList getActiveGroupIds() {
        ArrayList ids = new ArrayList();
        for (AccountGroup group : (ArrayList<AccountGroup>) groups) {
            boolean changed = false;

            for (PremiumAccount account : (ArrayList<PremiumAccount>) group.accounts) {
                if (account.changedLastUpdate) {
                    changed = true;
                    break;
                }
            }

            // A group is picked when it is active or when at least one of its accounts has
            // changedLastUpdate set; the inner loop stops at the first such account. Example: an
            // inactive group whose accounts have flags [false, true] is included.
            if (group.active == true || changed == true) {
                ids.add(group.groupId);
            }
        }
        return ids;
    }

    public ArrayList getAccountExternalIds() {
        ArrayList externalIds = new ArrayList();
        // Ids come group by group, each group's accounts in the order they were added.
        for (AccountGroup group : (ArrayList<AccountGroup>) groups) {
            for (PremiumAccount account : (ArrayList<PremiumAccount>) group.accounts) {
                externalIds.add(account.externalId);
            }
        }
        return externalIds;
    }

}
