/*
 * Remembers a set of external ids across runs, stored through the gateway under the given name
 * plus "RememberExtId" as text in which each id ends with ';'. The constructor loads the set.
 * beginSession copies it into pendingKeys, markKey moves each id seen into the set and out of
 * pendingKeys, and saveKeys drops the ids never marked before writing the set back. Calls must
 * follow that order, because markKey needs the pendingKeys created by beginSession.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;

class ExternalKeyStore {

    private HashSet keys = new HashSet();
    private HashSet pendingKeys = null;
    private final String settingName;
    private ParabonGateway store;
    private Logger2 log;

    ExternalKeyStore(String name, ParabonGateway store, Logger2 log) {
        settingName = name + "RememberExtId";
        this.store = store;
        this.log = log;
        loadKeys();
    }

    private void loadKeys() {
        try {
            String keyValues = store.queryReceipt(settingName);
            // Stored text such as "12;7;" splits into "12" and "7"; the empty piece a blank value
            // produces is skipped by the length check.
            String[] extIdValues = keyValues.split(";");
            for (String extId : extIdValues) {
                if (extId.length() > 0) {
                    keys.add(extId);
                }
            }
        } catch (DataExchangeException ex) {
            log.log(Level.SEVERE, "Błąd przy odczycie bufora kluczy zewnętrznych: "
                    + settingName, ex);
        }
    }

    void beginSession() {
        pendingKeys = new HashSet();
        pendingKeys.addAll(keys);
    }

    /**
     * Needs beginSession first, or pendingKeys is null and this throws; trimming makes " 12 " and
     * "12" the same key.
     */
    void markKey(String keyValue) {
        // klucz wystapil w biezacej sesji - nie jest do usuniecia
        keyValue = keyValue.trim();
        pendingKeys.remove(keyValue);
        keys.add(keyValue);
    }

    /**
     * Ids present at session start that have not been marked since; an empty list before any
     * session.
     */
    Collection getPendingKeys() {
        return pendingKeys != null ? pendingKeys : new ArrayList();
    }


    void saveKeys() {
        // uaktualnij bufor kluczy
        // klucze pozostale w pendingKeys nie wystapily w sesji i sa usuwane
        if (pendingKeys != null && pendingKeys.size() > 0) {
            keys.removeAll(pendingKeys);
        }

        StringBuilder buf = new StringBuilder(keys.size() * 5);
        // Each key is followed by ';', e.g. {"12","7"} gives "12;7;" in hash-set order, which
        // loadKeys reads back to the same set.
        for (String key : (HashSet<String>) keys) {
            buf.append(key.concat(";"));
        }

        try {
            store.saveSetting(settingName, buf.toString());
        } catch (DataExchangeException ex) {
            log.log(Level.SEVERE, "Błąd przy odczycie zapisie zewnętrznych kluczy: " + settingName, ex);
        }
    }
}
