/*
 * Keeps kitchen server settings in a map keyed by server number, loaded from application settings
 * in one of two modes. The logger constructor keys entries by config number, skips duplicate
 * numbers with a message and disables save. The other constructor keys by server id, keeps a
 * backup copy of each entry and enables save. Editing callers add and remove servers, store or
 * restore the backup, and finally call save to write the map back to settings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.ItemFilter;
import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Klasa przechowuje listę właściwości serwerów kuchennych.
 *
 */
public class KitchenServerRegistry implements SettingStateVisitor {

    private Logger2 logger = null;
    /**
     * Raw map from Integer number to KitchenServer; int keys are autoboxed, so int and Integer
     * lookups reach the same entries.
     */
    private HashMap servers = new HashMap();
    /**
     * Stays null in the logger-constructor mode, which makes storeBackup and restoreBackup do
     * nothing.
     */
    private HashMap backup;
    private boolean skipSave;

    KitchenServerRegistry(ApplicationSettings config, Logger2 logger) {
        this.logger = logger;
        // When the client kitchen server setting is inactive, the map stays empty.
        if (config.getClientKitchenServerActive() != ItemFilter.INACTIVE) {
            int[] ids = config.getActiveKitchenServers();
            for (int i = 0; i < ids.length; i++) {
                int number = config.getKitchenServerConfigNumber(ids[i]);
                // A second server with the same config number is reported and skipped, so the
                // first one wins; the config number also goes in as the timeout and the instance
                // id as retries.
                if (servers.get(number) == null) {
                    KitchenServer k =
                            new KitchenServer(this, ids[i], config.getKitchenServerIpAddress(ids[i]),
                            config.getKitchenServerPortNumber(ids[i]),
                            number, config.getKitchenServerInstanceId(ids[i]));
                    servers.put(number, k);
                } else if (logger != null) {
                    logger.log(Level.SEVERE, "Lista serwerów kuchennych zawiera już serwer o numerze " + number);
                } else {
                    System.out.println("Lista serwerów kuchennych zawiera już serwer o numerze " + number);
                }
            }
        }
        // save returns at once for this instance, so it never writes to settings.
        skipSave = true;
    }

    KitchenServerRegistry(ApplicationSettings config) {
        backup = new HashMap();
        int[] ids = config.getActiveKitchenServers();
        for (int i = 0; i < ids.length; i++) {
            KitchenServer k = new KitchenServer(this, ids[i], config.getKitchenServerIpAddress(ids[i]),
                    config.getKitchenServerPortNumber(ids[i]),
                    config.getKitchenServerConfigNumber(ids[i]),
                    config.getKitchenServerInstanceId(ids[i]));
            servers.put(ids[i], k);
            backup.put(ids[i], k.copy());
        }
        skipSave = false;
    }

    @Override
    public void save(ApplicationSettings config) throws SettingsException, DbController {
        if (skipSave) {
            return;
        }
        // ids is filled in HashMap iteration order, which is not fixed; ids[i - 1] is the key just
        // read.
        int[] ids = new int[servers.keySet().size()];
        int i = 0;
        for (Iterator e = servers.keySet().iterator(); e.hasNext();) {
            ids[i++] = (Integer) e.next();
            KitchenServer k = (KitchenServer) servers.get(ids[i - 1]);
            if (k != null) {
                // Fields go back under the setting names the second constructor read them from:
                // the timeout goes to the config number and retries to the instance id, the latter
                // only when non-null.
                config.setKitchenServerConfigNumber(ids[i - 1], k.getTimeout());
                config.setKitchenServerPortNumber(ids[i - 1], k.getPort());
                config.setKitchenServerIpAddress(ids[i - 1], k.getHost());
                if (k.getRetries() != null) {
                    config.setKitchenServerInstanceId(ids[i - 1], k.getRetries());
                }
            }
        }
        config.setActiveKitchenServers(ids);
    }

    @Override
    public Iterator getServerNumbers() {
        return servers.keySet().iterator();
    }

    @Override
    public ServerParams getServer(Integer id) throws LoadException {
        ServerParams k = (ServerParams) servers.get(id);
        if (k != null) {
            return k;
        } else {
            throw new LoadException("Serwer o numerze " + id + " nie został skonfigurowany");
        }
    }

    @Override
    public int getServerCount() {
        return servers.keySet().size();
    }

    @Override
    public void restoreBackup() {
        if (backup != null) {
            servers.clear();
            for (Iterator e = backup.keySet().iterator(); e.hasNext();) {
                int i = (Integer) e.next();
                // Each entry is copied again, so later edits to servers never reach the backup.
                servers.put(i, ((KitchenServer) backup.get(i)).copy());
            }
        }
    }

    /**
     * dodaje do listy n obiektów - służy do tworzenia nowych urządzeń
     */
    @Override
    public Iterator addServers(int n) {
        HashMap newItems = new HashMap(n);
        // Fills the lowest free numbers from 1 upward: with 1, 2 and 4 taken, adding two gives 3
        // and 5; candidate is not reset because every value it passed is now taken.
        int candidate = 1;
        for (int i = 0; i < n; i++) {
            while (servers.keySet().contains(candidate)) {
                candidate++;
            }
            KitchenServer s = new KitchenServer(this, candidate);
            servers.put(candidate, s);
            newItems.put(candidate, s);
        }
        return newItems.keySet().iterator();
    }

    /**
     * usuwa obiekt o podanym numerze z listy
     */
    @Override
    public void removeServer(int id) {
        servers.remove(id);
    }

    @Override
    public void storeBackup() {
        if (backup != null) {
            backup.clear();
            for (Iterator e = servers.keySet().iterator(); e.hasNext();) {
                int i = (Integer) e.next();
                // Snapshots the current servers so a later restoreBackup returns to this state.
                backup.put(i, ((KitchenServer) servers.get(i)).copy());
            }
        }
    }
}
