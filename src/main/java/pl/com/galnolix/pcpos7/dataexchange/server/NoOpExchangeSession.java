/*
 * Permission set with no entries, used by the no-op display; it returns a fresh empty array on
 * each call and adds nothing to a set passed in.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.HashSet;

import unnamed.Permissions;
import unnamed.PermissionSet;

class NoOpExchangeSession implements PermissionSet {

    final NoOpExchangeListener owner;

    NoOpExchangeSession(NoOpExchangeListener owner) {
        this.owner = owner;
    }

    @Override
    public Permissions[] getEntries() {
        return new Permissions[0];
    }

    @Override
    public void addEntries(HashSet set) {
    }
}
